package sync;

/** Stand-in: datatransport's SynchronizationGuard under a second renamed name. */
public final class SyncGuard {
    private SyncGuard() {
    }

    /** Work run while the guard is held (datatransport's CriticalSection). */
    public interface CriticalSection {
        Object execute();
    }
}
