/*
 * A single check of Build.VERSION.SDK_INT against VERSION_CODES.Q, read from the running device at
 * each call.
 */
package us.zoom.libtools.utils;

import android.os.Build;

/** Android version checks. */
public final class ZmOsUtils {
    private ZmOsUtils() {
    }

    /** Whether the device runs Android 10 (Q, API 29) or later, where MediaStore takes RELATIVE_PATH. */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
