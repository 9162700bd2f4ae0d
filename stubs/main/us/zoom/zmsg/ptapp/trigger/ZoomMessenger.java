package us.zoom.zmsg.ptapp.trigger;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;

/**
 * Stand-in for the messenger's native core (not available here): the signed-in user's chats,
 * groups and buddies held in memory as the app or a test adds them, the settings set on it, and
 * each chat's pin history (newest pin first) with its top pin.
 */
public class ZoomMessenger {
    private final Map<String, ZoomChatSession> sessions = new HashMap<>();
    private final Map<String, ZoomBuddy> buddies = new HashMap<>();
    private final Map<String, ZoomGroup> groups = new HashMap<>();
    private final Set<String> suspiciousLinks = new HashSet<>();
    private ZoomBuddy myself;
    private int e2eMyOption;
    private boolean enableMyNotes;
    private final Map<String, List<IMProtos.PinMessageInfo>> pinHistory = new HashMap<>();

    public synchronized ZoomChatSession getSessionById(String sessionId) {
        return sessions.get(sessionId);
    }

    public synchronized void addSession(ZoomChatSession session) {
        sessions.put(session.getSessionId(), session);
    }

    public synchronized ZoomBuddy getBuddyWithJID(String jid) {
        return buddies.get(jid);
    }

    public synchronized void addBuddy(ZoomBuddy buddy) {
        buddies.put(buddy.getJid(), buddy);
    }

    public synchronized ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
    }

    public synchronized void addGroup(ZoomGroup group) {
        groups.put(group.getGroupID(), group);
    }

    /** The signed-in user, also one of the buddies once set. */
    public synchronized ZoomBuddy getMyself() {
        return myself;
    }

    public synchronized void setMyself(ZoomBuddy myself) {
        this.myself = myself;
        if (myself != null) {
            addBuddy(myself);
        }
    }

    /** My end-to-end encryption option, passed to ZoomBuddy.getE2EAbility. */
    public int e2eGetMyOption() {
        return e2eMyOption;
    }

    public void setE2eMyOption(int option) {
        this.e2eMyOption = option;
    }

    /** Whether the core flagged url as suspicious; the session does not matter here. */
    public synchronized boolean isSuspiciousWhenOpenLink(String url, String sessionId) {
        return suspiciousLinks.contains(url);
    }

    public synchronized void addSuspiciousLink(String url) {
        suspiciousLinks.add(url);
    }

    /** Whether the user's own notes chat is on. */
    public boolean isEnableMyNotes() {
        return enableMyNotes;
    }

    public void setEnableMyNotes(boolean enable) {
        this.enableMyNotes = enable;
    }

    /**
     * Up to count pins of the chat's pin history from offset, newest pin first; empty past the
     * end or for a chat with no pins.
     */
    public synchronized List<IMProtos.PinMessageInfo> getPinMessageHistory(String sessionId, int offset, int count) {
        List<IMProtos.PinMessageInfo> pins = pinHistory.get(sessionId);
        if (pins == null || offset < 0 || offset >= pins.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(pins.subList(offset, Math.min(pins.size(), offset + count)));
    }

    /**
     * Pins the chat's message guid on top and puts it first in the pin history (once). Result 0
     * with the pin on success; 1 when the chat or the message is unknown.
     */
    public synchronized IMProtos.PinMessageCallBackInfo pinMessage(String sessionId, String guid) {
        ZoomChatSession session = sessions.get(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageByXMPPGuid(guid);
        if (message == null) {
            return pinResult(sessionId, 1, null).build();
        }
        IMProtos.PinMessageInfo info = IMProtos.PinMessageInfo.newBuilder()
                .setMessage(IMProtos.PinMessage.newBuilder().setGuid(guid).setSvrTime(message.getStamp()))
                .build();
        List<IMProtos.PinMessageInfo> pins = pinHistory.computeIfAbsent(sessionId, k -> new ArrayList<>());
        pins.removeIf(p -> p.getMessage().getGuid().equals(guid));
        pins.add(0, info);
        session.setTopPinMessage(info);
        return pinResult(sessionId, 0, info).build();
    }

    /**
     * Takes guid off the top of the chat; it stays in the pin history. Result 0 with the pin when
     * it was the top pin, else 1.
     */
    public synchronized IMProtos.PinMessageCallBackInfo unpinMessage(String sessionId, String guid) {
        ZoomChatSession session = sessions.get(sessionId);
        IMProtos.PinMessageInfo top = session == null ? null : session.getTopPinMessage();
        if (top == null || !top.getMessage().getGuid().equals(guid)) {
            return pinResult(sessionId, 1, null).build();
        }
        session.setTopPinMessage(null);
        return pinResult(sessionId, 0, top).build();
    }

    /**
     * Removes guid from the chat's pin history. When it was the top pin, the top is cleared too
     * and the result says so (hasRemovedTop, removedTopMsgID); otherwise it carries the pin.
     * Result 1 when guid is not in the history.
     */
    public synchronized IMProtos.PinMessageCallBackInfo removePinMessage(String sessionId, String guid) {
        List<IMProtos.PinMessageInfo> pins = pinHistory.get(sessionId);
        IMProtos.PinMessageInfo removed = null;
        if (pins != null) {
            for (IMProtos.PinMessageInfo p : pins) {
                if (p.getMessage().getGuid().equals(guid)) {
                    removed = p;
                    break;
                }
            }
        }
        if (removed == null) {
            return pinResult(sessionId, 1, null).build();
        }
        pins.remove(removed);
        ZoomChatSession session = sessions.get(sessionId);
        IMProtos.PinMessageInfo top = session == null ? null : session.getTopPinMessage();
        if (top != null && top.getMessage().getGuid().equals(guid)) {
            session.setTopPinMessage(null);
            return pinResult(sessionId, 0, null).setHasRemovedTop(true).setRemovedTopMsgID(guid).build();
        }
        return pinResult(sessionId, 0, removed).build();
    }

    private static IMProtos.PinMessageCallBackInfo.Builder pinResult(
            String sessionId, int result, IMProtos.PinMessageInfo pin) {
        IMProtos.PinMessageInfoList.Builder list = IMProtos.PinMessageInfoList.newBuilder();
        if (pin != null) {
            list.addPinMessageInfo(pin);
        }
        return IMProtos.PinMessageCallBackInfo.newBuilder()
                .setSessionID(sessionId == null ? "" : sessionId)
                .setResult(result)
                .setPinMsgs(list);
    }
}
