package media.analytics;

import util.ListenerList;

/**
 * An event of the collector's own lifecycle, such as the player's release (kind 1). Like the other
 * adapters it hands the listener nothing; it only checks the listener's type.
 */
public final class ListenerEvent implements ListenerList.Event {
    public ListenerEvent(AnalyticsListener.EventTime eventTime, int kind) {
    }

    @Override
    public final void invoke(Object object) {
        ((AnalyticsListener) object).getClass();
    }
}
