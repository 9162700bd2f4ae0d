/*
 * Lets a web app read and write the chat it came from; each read names the chat view by id and the
 * message by id and returns a String.
 */
package us.zoom.module.api.chat;

/** What a web app may do with the chat it was opened from. */
public interface ICommonChatService {
    /** Puts the text into the compose box, and sends it when sending is enabled. */
    void composeText(boolean send, String text);

    void appendCardToComposeV2(byte[] card);

    /** The JSON context of a message (or of the chat, for an empty message id) for a web app. */
    String getChatContext(String viewId, String msgId, String sessionId);

    String getChatMessage(String viewId, String msgId);

    /**
     * Takes the same view and message ids as getChatMessage.
     */
    String getChatMessageType(String viewId, String msgId);
}
