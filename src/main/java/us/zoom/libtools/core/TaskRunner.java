/*
 * Queues work for a single shared background thread, so tasks run one at a time in the order they
 * were submitted.
 */
package us.zoom.libtools.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work in order on one background thread. */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
