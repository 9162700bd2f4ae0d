/*
 * A single static entry point for starting an intent from an activity or from any other context.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts activities from any context. */
public final class ActivityStartHelper {
    private ActivityStartHelper() {
    }

    /** Outside an activity the intent needs a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // The intent is changed in place, so the flag stays on the caller's intent after the
            // call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
