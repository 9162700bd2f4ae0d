/*
 * Posts a task to the main looper and registers the same task as an observer of the owner's
 * lifecycle. Whichever comes first wins: either the delay runs the work, or the owner's
 * destruction pulls the task off the queue.
 */
package us.zoom.libtools.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Runs work later on the main thread unless its owner is destroyed first. Call on the main thread. */
public final class LifecycleTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private LifecycleTimer() {
    }

    public static void postDelayed(LifecycleOwner owner, long delayMillis, Runnable runnable) {
        Lifecycle lifecycle = owner.getLifecycle();
        // An owner already destroyed would never send onDestroy again, so nothing is posted and
        // the work is dropped.
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            Task task = new Task(lifecycle, runnable);
            lifecycle.addObserver(task);
            HANDLER.postDelayed(task, delayMillis);
        }
    }

    /** The posted work; the owner's destruction takes it off the queue. */
    private static final class Task implements Runnable, DefaultLifecycleObserver {
        private final Lifecycle lifecycle;
        private final Runnable runnable;

        Task(Lifecycle lifecycle, Runnable runnable) {
            this.lifecycle = lifecycle;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Unregisters itself before running so the finished task is not kept by the lifecycle.
            lifecycle.removeObserver(this);
            runnable.run();
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            HANDLER.removeCallbacks(this);
        }
    }
}
