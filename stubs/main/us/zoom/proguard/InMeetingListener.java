package us.zoom.proguard;

import java.util.List;

/** Stand-in (host): the SDK's in-meeting callbacks from the native meeting core. */
public interface InMeetingListener {

    <T> boolean handleUICommand(UICommandEvent<T> event);

    boolean onChatMessagesReceived(int chatMsgType, boolean isGroup, List<ChatMessage> messages);

    boolean onUserStatusChanged(int msgType, int chatStatus, long ownerUserId, int editUserId);

    boolean onUserEvents(int eventType, boolean isGroup, int userId, List<UserEvent> userEventList);

    boolean onUsersStatusChanged(int chatMsgType, boolean isGroup, int statusType, List<Long> userList);
}
