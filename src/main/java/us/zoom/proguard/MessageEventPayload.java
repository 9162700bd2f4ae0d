/*
 * An immutable pair of session id and message id naming the message a screen event concerns;
 * nothing here checks either for null.
 */
package us.zoom.proguard;

/** The message a screen event is about. */
public class MessageEventPayload {
    private final String sessionId;
    private final String messageId;

    public MessageEventPayload(String sessionId, String messageId) {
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
