package logging;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/** Stand-in: datatransport's LogEventDropped under a renamed package, handing on to its reasons. */
public final class LogEvent {
    private LogEvent() {
    }

    /** Why events were dropped; each maps to datatransport's reason of the same name. */
    public enum Reason {
        /**
         * Only one reason here; datatransport's Reason enum has several.
         */
        INVALID_PAYLOD(LogEventDropped.Reason.INVALID_PAYLOD);

        public final LogEventDropped.Reason reason;

        Reason(LogEventDropped.Reason reason) {
            this.reason = reason;
        }
    }
}
