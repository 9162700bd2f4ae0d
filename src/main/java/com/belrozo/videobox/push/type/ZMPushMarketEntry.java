/*
 * Posts marketing pushes under category "marketing", keyed by campaign_id. Another push from the
 * same campaign replaces the earlier notification, while different campaigns stand side by side.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Marketplace pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushMarketEntry {
    /** A marketing message. */
    MARKETING(new ZMPushNotificationStrategy("marketing", "marketing", "campaign_id"));

    private final ZMPushBaseStrategy strategy;

    ZMPushMarketEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
