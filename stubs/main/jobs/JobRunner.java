package jobs;

/** Stand-in: datatransport's SynchronizationGuard under a renamed package (its unit of work). */
public final class JobRunner {
    private JobRunner() {
    }

    public interface Job {
        Object execute();
    }
}
