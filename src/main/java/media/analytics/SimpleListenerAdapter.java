/*
 * Listener event whose constructor stores nothing. invoke only casts its argument to
 * AnalyticsListener and null-checks it.
 */
package media.analytics;

import util.ListenerList;

public final class SimpleListenerAdapter implements ListenerList.Event {
    public SimpleListenerAdapter(int kind, AnalyticsListener.EventTime eventTime, boolean flag) {
    }

    @Override
    public final void invoke(Object object) {
        ((AnalyticsListener) object).getClass();
    }
}
