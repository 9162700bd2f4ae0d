package us.zoom.module.api.chat;

/** The chat of the current meeting. */
public interface IMeetingChatService extends ICommonChatService {
    /** The persistent chat channel of the meeting, or "" when it has none. */
    String getZoomMeetPMCChannelID();
}
