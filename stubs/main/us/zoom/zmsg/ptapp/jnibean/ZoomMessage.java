package us.zoom.zmsg.ptapp.jnibean;

/**
 * Stand-in for the messenger's native core (not available here): one chat message as the core
 * holds it, with the values it was made with.
 */
public class ZoomMessage {
    private final String messageID;
    private final String senderID;
    private final String senderName;
    private final long stamp;
    private String linkMsgID;

    public ZoomMessage(String messageID, String senderID, String senderName, long stamp) {
        this.messageID = messageID;
        this.senderID = senderID;
        this.senderName = senderName;
        this.stamp = stamp;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getSenderID() {
        return senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    /** When the message was sent, in ms. */
    public long getStamp() {
        return stamp;
    }

    /** For a link unfurl: the id of the message whose link it unfurls. */
    public String getLinkMsgID() {
        return linkMsgID;
    }

    public void setLinkMsgID(String linkMsgID) {
        this.linkMsgID = linkMsgID;
    }
}
