/*
 * Compares the calling thread's looper with the main looper, so a thread without a looper answers
 * false.
 */
package us.zoom.proguard;

import android.os.Looper;

/** Thread facts. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
