package us.zoom.zmsg.ptapp.jnibean;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the messenger's native core (not available here): one chat (with a buddy, or a
 * group's when made with one), its messages by id and its top pinned message.
 */
public class ZoomChatSession {
    private final String sessionId;
    private final ZoomGroup group;
    private final Map<String, ZoomMessage> messages = new HashMap<>();
    private IMProtos.PinMessageInfo topPinMessage;

    /** group: null for a 1:1 chat. */
    public ZoomChatSession(String sessionId, ZoomGroup group) {
        this.sessionId = sessionId;
        this.group = group;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return group != null;
    }

    public ZoomGroup getSessionGroup() {
        return group;
    }

    public synchronized void addMessage(ZoomMessage message) {
        messages.put(message.getMessageID(), message);
    }

    public synchronized ZoomMessage getMessageByXMPPGuid(String guid) {
        return messages.get(guid);
    }

    /** The chat's messages, oldest first. */
    public synchronized java.util.List<ZoomMessage> getAllMessages() {
        java.util.List<ZoomMessage> list = new java.util.ArrayList<>(messages.values());
        list.sort((x, y) -> Long.compare(x.getStamp(), y.getStamp()));
        return list;
    }

    /** null when nothing is pinned on top. */
    public IMProtos.PinMessageInfo getTopPinMessage() {
        return topPinMessage;
    }

    public void setTopPinMessage(IMProtos.PinMessageInfo topPinMessage) {
        this.topPinMessage = topPinMessage;
    }
}
