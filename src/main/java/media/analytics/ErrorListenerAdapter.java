/*
 * Listener event built from an event time, an exception and a kind, of which only the kind is
 * stored. invoke, for every kind, only casts its listener to AnalyticsListener and null-checks it.
 */
package media.analytics;

import util.ListenerList;

public final class ErrorListenerAdapter implements ListenerList.Event {
    public final int kind;

    public ErrorListenerAdapter(AnalyticsListener.EventTime eventTime, Exception exception, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object object) {
        switch (this.kind) {
            case 0: {
                ((AnalyticsListener) object).getClass();
                return;
            }
            default: {
                ((AnalyticsListener) object).getClass();
                return;
            }
        }
    }
}
