/*
 * Contract for the store of a chat screen's listed messages, keyed by session id and message id.
 * Items are built from messenger messages, looked up, replaced or added, and re-read from the
 * messenger. They can be dropped singly, per session or per sender.
 */
package us.zoom.proguard;

import java.util.Collection;
import java.util.List;

import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.view.mm.MessageItemData;

/** The messages a chat screen lists, by session and message id. */
public interface MessageListManager {
    /** The item for a message of the messenger, not yet listed. */
    MessageItemData createMessageItem(ZoomMessage message);

    /** The item of the message as the messenger has it now; null when it has no such message. */
    MessageItemData loadMessageItem(String sessionId, String messageId);

    /** The listed item; null when not listed. */
    MessageItemData getMessageItem(String sessionId, String messageId);

    /** Lists item in place of the listed one of the same ids, or adds it. */
    void refreshMessageItem(MessageItemData item, boolean refreshLayout);

    /** Shows the message again as the messenger has it, or drops it when the messenger has it no more. */
    void updateMessage(String sessionId, String messageId, boolean refreshLayout);

    /**
     * Drops the listed message with these ids.
     */
    void removeMessage(String sessionId, String messageId);

    /** Drops the messages of these sessions. */
    void removeSessions(Collection<String> sessionIds);

    /** Drops the messages sent by these buddies. */
    void removeBuddyMessages(List<String> buddyJids);
}
