/*
 * A meeting-scoped chat service: it passes "meeting" to the LocalChatService constructor and
 * answers the channel-id query with a constant.
 */
package com.belrozo.videobox.services;

import us.zoom.module.api.chat.IMeetingChatService;

/** The meeting chat's service. The meeting has no persistent chat channel here. */
public class MeetingChatService extends LocalChatService implements IMeetingChatService {
    public MeetingChatService() {
        super("meeting");
    }

    @Override
    public String getZoomMeetPMCChannelID() {
        // Returns the same value on every call and reads no state.
        return "";
    }
}
