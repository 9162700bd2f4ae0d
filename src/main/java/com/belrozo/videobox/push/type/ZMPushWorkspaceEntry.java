/*
 * Posts reservation pushes under category "workspace", keyed by reservation_id. A reminder and a
 * later change for the same reservation occupy one notification, the newer replacing the older.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Workspace reservation pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushWorkspaceEntry {
    /** A desk or room reservation: a reminder or a change. */
    RESERVATION(new ZMPushNotificationStrategy("workspace_reservation", "workspace", "reservation_id"));

    private final ZMPushBaseStrategy strategy;

    ZMPushWorkspaceEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
