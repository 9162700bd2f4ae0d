/*
 * Tells whether the running meeting's chat is a persistent channel, by asking the meeting chat
 * service that the module manager holds for its channel ID.
 */
package us.zoom.proguard;

import us.zoom.module.api.chat.IMeetingChatService;

/** Persistent meeting chat: the meeting's chat is a chat channel that outlives the meeting. */
public final class ZmPmcChatHelper {
    private static final ZmPmcChatHelper INSTANCE = new ZmPmcChatHelper();

    public static ZmPmcChatHelper getInstance() {
        return INSTANCE;
    }

    /** On while the current meeting has a persistent chat channel. */
    public boolean isPmcChatEnabled() {
        IMeetingChatService chat = ZmModuleManager.getInstance().getService(IMeetingChatService.class);
        // No registered chat service, or an empty channel ID, reads as off.
        return chat != null && !StringUtils.isEmpty(chat.getZoomMeetPMCChannelID());
    }
}
