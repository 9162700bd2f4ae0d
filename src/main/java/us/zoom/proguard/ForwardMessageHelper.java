/*
 * Copies a message item's chat id, message id and sender name into an immutable ForwardInfo, with
 * the message count taken from the item's combined messages. ForwardDialogHelper.show reads the
 * sender name from it.
 */
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.mm.MessageItemData;

/** What a forward shows of the message forwarded. */
public final class ForwardMessageHelper {
    private ForwardMessageHelper() {
    }

    public static ForwardInfo buildForwardInfo(ZoomMessenger messenger, MessageItemData item) {
        // messageCount is the size of the item's combined-message list, so that list must not be
        // null.
        return new ForwardInfo(item.getSessionId(), item.getMessageId(), item.getSenderName(),
                item.getCombinedMessages().size());
    }

    /** The message forwarded: its chat, id, sender and how many messages go with it. */
    public static final class ForwardInfo {
        public final String sessionId;
        public final String messageId;
        public final String senderName;
        public final int messageCount;

        public ForwardInfo(String sessionId, String messageId, String senderName, int messageCount) {
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.senderName = senderName;
            this.messageCount = messageCount;
        }
    }
}
