/*
 * Static helpers that answer questions about chats from the messenger.
 */
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/** Facts about chats. */
public final class MessageUtil {
    private MessageUtil() {
    }

    /** Whether sessionId is the user's chat with themself: their own jid, and such a chat exists. */
    public static boolean isSelfSession(String sessionId, ZoomMessengerProvider provider) {
        ZoomMessenger messenger = provider.getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        // False when there is no messenger or no signed-in self. Both the jid match and an
        // existing session are required, so a self jid with no session yields false; provider must
        // not be null.
        return myself != null && StringUtils.isSameString(myself.getJid(), sessionId)
                && messenger.getSessionById(sessionId) != null;
    }
}
