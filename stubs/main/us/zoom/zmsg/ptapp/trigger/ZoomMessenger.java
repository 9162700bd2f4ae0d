package us.zoom.zmsg.ptapp.trigger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup;

/**
 * Stand-in for the messenger's native core (not available here): the signed-in user's chats,
 * groups and buddies held in memory as the app or a test adds them, and the settings set on it.
 */
public class ZoomMessenger {
    private final Map<String, ZoomChatSession> sessions = new HashMap<>();
    private final Map<String, ZoomBuddy> buddies = new HashMap<>();
    private final Map<String, ZoomGroup> groups = new HashMap<>();
    private final Set<String> suspiciousLinks = new HashSet<>();
    private ZoomBuddy myself;
    private int e2eMyOption;
    private boolean enableMyNotes;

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
}
