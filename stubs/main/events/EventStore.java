// Stand-in for datatransport's SQLiteEventStore under a renamed package: the store's clock (the real
// datatransport Clock) and the callback it runs with an open database.
package events;

import com.google.android.datatransport.runtime.time.Clock;

public class EventStore {
    public final Clock clock;

    public EventStore(Clock clock) {
        this.clock = clock;
    }

    /** Work run against the store's database. */
    public interface Function<T, U> {
        U apply(T input);
    }
}
