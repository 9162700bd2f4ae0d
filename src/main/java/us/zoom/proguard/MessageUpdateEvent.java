/*
 * An immutable notice naming a changed message by session id and message id, so a listener can
 * look it up and redraw it.
 */
package us.zoom.proguard;

/** A message changed and should be shown again. */
public class MessageUpdateEvent {
    private final String sessionId;
    private final String messageId;

    public MessageUpdateEvent(String sessionId, String messageId) {
        this.sessionId = sessionId;
        this.messageId = messageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }
}
