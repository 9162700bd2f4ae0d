/*
 * Sets or clears window flags on an activity in a single call.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Window settings shared by the meeting screens. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Keeps the screen on while the meeting screen shows; {@code secure} also keeps its content out
     * of screenshots and the recents list.
     */
    public static void applyWindowFlags(Activity activity, boolean secure) {
        Window window = activity.getWindow();
        // When the activity has no window, no flags are changed, not even keep-screen-on.
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (secure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // Clearing the flag when secure is false means the same call can switch protection off
            // again on a window that had it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
