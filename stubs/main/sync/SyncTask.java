// Stand-in for a sync task under a renamed package: a runnable whose static runTask runs it.
package sync;

/** A task run under a sync guard. */
public abstract class SyncTask implements Runnable {

    public static void runTask(SyncTask task) {
        task.run();
    }
}
