/*
 * Its one strategy posts under category "mail", keyed by mail_id. A later push for the same mail
 * replaces its notification, and pushes without mail_id share one notification.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Mail pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushMailEntry {
    /** A new mail. */
    MAIL(new ZMPushNotificationStrategy("mail", "mail", "mail_id"));

    private final ZMPushBaseStrategy strategy;

    ZMPushMailEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
