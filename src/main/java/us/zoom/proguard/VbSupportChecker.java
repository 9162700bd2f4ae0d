/*
 * Asks the activity manager on every call rather than caching the answer, and returns false
 * whenever the context or the service is unavailable.
 */
package us.zoom.proguard;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the device can run virtual background (segmenting every camera frame): not on a device
 * the system declares low-RAM ({@link ActivityManager#isLowRamDevice()}), and not without an
 * application context to ask.
 */
public final class VbSupportChecker {
    private VbSupportChecker() {
    }

    public static boolean isSupported() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the low-RAM flag is consulted; memory size, CPU and camera are not checked.
        return am != null && !am.isLowRamDevice();
    }
}
