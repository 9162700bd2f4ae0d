/*
 * Hands a URL to whichever installed app takes a view intent for it, and logs the failure when
 * that can't be done.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens links outside the app. */
public final class ZmUrlUtils {
    private static final String TAG = "ZmUrlUtils";

    private ZmUrlUtils() {
    }

    /** Opens the URL in the app that views it; a bad URL or no such app is only logged. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            Logger.error(TAG, "cannot open %s: %s", url, e);
        }
    }
}
