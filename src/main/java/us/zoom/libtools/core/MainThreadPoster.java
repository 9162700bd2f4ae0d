/*
 * Queues work on the main looper through one shared Handler, from any thread; it runs after work
 * already due there.
 */
package us.zoom.libtools.core;

import android.os.Handler;
import android.os.Looper;

/** Runs work later on the main thread. */
public final class MainThreadPoster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
