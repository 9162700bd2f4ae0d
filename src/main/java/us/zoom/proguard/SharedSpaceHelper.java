/*
 * Answers whether the messenger has a chat under a shared space's id, returning that id or null.
 */
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/** Shared spaces and their chats. */
public final class SharedSpaceHelper {
    /**
     * Static use only; the class has no instances.
     */
    private SharedSpaceHelper() {
    }

    /**
     * The id of the shared space's chat: a space's general channel has the space's id; null when
     * the messenger has no such chat.
     */
    public static String getSessionId(MessengerInstance inst, String sharedSpaceId) {
        ZoomMessenger messenger = inst == null ? null : inst.getZoomMessenger();
        // A null instance, a missing messenger or an empty id all give null before any lookup.
        if (messenger == null || StringUtils.isEmpty(sharedSpaceId)) {
            return null;
        }
        // Returns the id that was passed in, not an id read from the session.
        return messenger.getSessionById(sharedSpaceId) == null ? null : sharedSpaceId;
    }
}
