// Stand-in for an app-events SDK queue. The upload is a server-side service: a flush is only
// logged, so a run can show it.
package events;

import us.zoom.proguard.Logger;

public final class EventQueue {

    private EventQueue() {
    }

    /** Flushes the queued events and returns when done. */
    public static synchronized void flushAndWait(FlushReason reason) {
        Logger.info("EventQueue", "flushAndWait: %s", reason);
    }
}
