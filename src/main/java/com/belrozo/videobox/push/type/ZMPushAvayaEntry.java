/*
 * Binds two call tags to strategies that share category "avaya_call" and key call_id. A cancel
 * push for a call therefore removes exactly the notification the call push posted for that
 * call_id.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushCancelNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Avaya phone pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushAvayaEntry {
    /** The call was answered elsewhere or ended: its notification goes. */
    CALL_CANCEL(new ZMPushCancelNotificationStrategy("avaya_call_cancel", "avaya_call", "call_id")),
    /** An incoming Avaya call; also the default for an Avaya push no other strategy finished. */
    CALL(new ZMPushNotificationStrategy("avaya_call", "avaya_call", "call_id"));

    private final ZMPushBaseStrategy strategy;

    ZMPushAvayaEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
