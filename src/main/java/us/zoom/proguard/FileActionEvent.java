/*
 * Holds one action on a file in a message, naming the chat and the message by id. The three values
 * are set once in the constructor and are only read afterwards through the getters.
 */
package us.zoom.proguard;

/** Something done to a message's file (action 1, 2 or 3 changes how the message shows it). */
public class FileActionEvent {
    private final String sessionId;
    private final String messageId;
    private final int action;

    public FileActionEvent(String sessionId, String messageId, int action) {
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.action = action;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getAction() {
        return action;
    }
}
