/*
 * Delivers a position discontinuity to an analytics listener. Of the positions and event time it
 * is built with, it keeps only the reason code, and invoke passes that code to
 * onPositionDiscontinuity.
 */
package media.analytics;

import player.Player;
import util.ListenerList;

public final class PositionDiscontinuityAdapter implements ListenerList.Event {
    public final int reason;

    public PositionDiscontinuityAdapter(int reason, Player.Position oldPosition, Player.Position newPosition, AnalyticsListener.EventTime eventTime) {
        this.reason = reason;
    }

    @Override
    public final void invoke(Object object) {
        AnalyticsListener listener = (AnalyticsListener) object;
        listener.getClass();
        listener.onPositionDiscontinuity(this.reason);
    }
}
