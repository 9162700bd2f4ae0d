// Stand-in for an app-events SDK queue. The upload is a server-side service: a flush hands the
// queued events to nothing but counts them.
package events;

import java.util.ArrayList;
import java.util.List;

public final class EventQueue {

    private static final List<Object> pending = new ArrayList<>();
    private static int flushedCount;

    private EventQueue() {
    }

    public static synchronized void add(Object event) {
        pending.add(event);
    }

    /** Flushes the queued events and returns when done. */
    public static synchronized void flushAndWait(FlushReason reason) {
        flushedCount += pending.size();
        pending.clear();
    }

    public static synchronized int getPendingCount() {
        return pending.size();
    }

    public static synchronized int getFlushedCount() {
        return flushedCount;
    }
}
