/*
 * Posts event pushes under category "zm_event", keyed by event_id. A second push about the same
 * event replaces the first notification instead of adding another.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Events pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushZMEventEntry {
    /** An event or webinar the user registered for. */
    EVENT(new ZMPushNotificationStrategy("zm_event", "zm_event", "event_id"));

    private final ZMPushBaseStrategy strategy;

    ZMPushZMEventEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
