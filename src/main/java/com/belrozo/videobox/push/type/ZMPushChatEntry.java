/*
 * Lists the chat push handlers in order. The unread count is stored first and passes the push on;
 * then come a read marker or a message. CHAT_READ reuses ZMPushChatMessageStrategy's category and
 * key, so it cancels the notification CHAT posted for that session_id.
 */
package com.belrozo.videobox.push.type;

import com.belrozo.videobox.push.strategy.ZMPushCancelNotificationStrategy;
import com.belrozo.videobox.push.strategy.ZMPushChatMessageStrategy;
import com.belrozo.videobox.push.strategy.ZMPushUnreadCountStrategy;
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy;

/** Team chat pushes. Entry order is the group's routing order; each constant keeps one strategy. */
public enum ZMPushChatEntry {
    /** The unread count, kept before the message is handled. */
    UNREAD_COUNT(new ZMPushUnreadCountStrategy("chat_unread_count")),
    /** The chat was read on another device: its notification goes. */
    CHAT_READ(new ZMPushCancelNotificationStrategy("chat_read", ZMPushChatMessageStrategy.CATEGORY,
            ZMPushChatMessageStrategy.SESSION_ID)),
    /** A chat message; also the default for a chat push no other strategy finished. */
    CHAT(new ZMPushChatMessageStrategy("chat_msg"));

    private final ZMPushBaseStrategy strategy;

    ZMPushChatEntry(ZMPushBaseStrategy strategy) {
        this.strategy = strategy;
    }

    public ZMPushBaseStrategy getExecuteStrategy() {
        return strategy;
    }
}
