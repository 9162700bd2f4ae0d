/*
 * Specializes the notification strategy for chat. The category is "chat", the subject key is
 * session_id, and tapping opens SimpleActivity hosting MMChatMessageListFragment for that session.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.SimpleActivity;

import java.util.Map;

import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment;

/** A chat message: its notification opens the chat's message list at the message. */
public class ZMPushChatMessageStrategy extends ZMPushNotificationStrategy {

    private static final long serialVersionUID = 1L;

    public static final String CATEGORY = "chat";
    /**
     * CHAT_READ cancels by this same key, so a chat read elsewhere removes the notification this
     * strategy showed.
     */
    public static final String SESSION_ID = "session_id";

    public ZMPushChatMessageStrategy(String serverPushTag) {
        super(serverPushTag, CATEGORY, SESSION_ID);
    }

    @Override
    protected Intent tapIntent(Context context, Map<String, String> messageData) {
        String sessionId = messageData.get(SESSION_ID);
        // Without session_id there is no chat to open, so null makes ZMPushNotifier fall back to
        // the app's launch intent. A missing msg_id is passed on as null.
        if (sessionId == null) {
            return null;
        }
        return SimpleActivity.newIntent(context, MMChatMessageListFragment.class.getName(),
                MMChatMessageListFragment.Companion.arguments(sessionId, messageData.get("msg_id")));
    }
}
