/*
 * Pairs an invitation with its withdrawal on category "meeting" and key meeting_no. INVITE posts
 * the notification, and INVITE_CANCEL rebuilds the same id from the same meeting_no to remove it.
 * A cancel without meeting_no removes only the keyless notification.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushCancelNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Meeting pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZmPushMeetingEntry {
    /** The invitation was withdrawn or the meeting began without us: its notification goes. */
    INVITE_CANCEL(new ZMPushCancelNotificationStrategy("meeting_invite_cancel", "meeting", "meeting_no")),
    /** An invitation to a meeting. */
    INVITE(new ZMPushNotificationStrategy("meeting_invite", "meeting", "meeting_no"));

    private final ZMPushBaseStrategy strategy;

    ZmPushMeetingEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
