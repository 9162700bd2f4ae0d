/*
 * Hands a web address to whichever installed app handles viewing it, through one static method
 * that reports whether an app was started.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens web links in the device's browser. */
public final class BrowserHelper {
    private static final String TAG = "BrowserHelper";

    private BrowserHelper() {
    }

    /** false for a null context or an empty url, or when no app opens it. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, because such a context has no task of its own to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no app opens %s", url);
            return false;
        }
    }
}
