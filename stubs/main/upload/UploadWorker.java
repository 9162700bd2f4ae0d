package upload;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import logging.LogEvent;
import transport.Destination;

/**
 * Stand-in: datatransport's Uploader under a renamed package: its event store and its client
 * health metrics, each handing on to datatransport's store.
 */
public final class UploadWorker {
    public final Events eventStore;
    public final Metrics metrics;

    public UploadWorker(EventStore eventStore, ClientHealthMetricsStore metrics) {
        this.eventStore = new Events(eventStore);
        this.metrics = new Metrics(metrics);
    }

    public static final class Events {
        public final EventStore store;

        Events(EventStore store) {
            this.store = store;
        }

        /** The events persisted for destination. */
        public Object loadEvents(Destination destination) {
            // Reads the store at once; datatransport's Uploader runs this loadBatch inside its
            // SynchronizationGuard's critical section.
            return store.loadBatch(destination.context);
        }
    }

    public static final class Metrics {
        public final ClientHealthMetricsStore store;

        Metrics(ClientHealthMetricsStore store) {
            this.store = store;
        }

        /** Counts count dropped events of logSource for reason. */
        public void record(long count, LogEvent.Reason reason, String logSource) {
            store.recordLogEventDropped(count, reason.reason, logSource);
        }
    }
}
