package us.zoom.zmsg.ptapp.mm;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the messenger's native core (not available here): its notification settings, which
 * keep the sessions set muted.
 */
public class NotificationSettingMgr {
    private final Set<String> mutedSessions = new HashSet<>();

    public synchronized boolean isMutedSession(String sessionId) {
        return mutedSessions.contains(sessionId);
    }

    public synchronized void setMutedSession(String sessionId, boolean muted) {
        if (muted) {
            mutedSessions.add(sessionId);
        } else {
            mutedSessions.remove(sessionId);
        }
    }
}
