/*
 * Team chat entry of the chat module API. It inherits LocalChatService's on-device draft and
 * messages under session id "im". It adds two jumps that start SimpleActivity hosting
 * MMChatMessageListFragment.
 */
package com.belrozo.videobox.services;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.module.api.chat.IIMChatService;
import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment;
import us.zoom.zmsg.view.mm.MessageItemData;

/** The team chat's service. */
public class IMChatService extends LocalChatService implements IIMChatService {
    public IMChatService() {
        // Every draft and message this service keeps reports "im" as its sessionId.
        super("im");
    }

    /** Opens the chat's message list showing the message; this build has no thread view, so asThread is not used. */
    @Override
    public void commonMsgListItemJumpToMessage(FragmentActivity activity, MessageItemData item, boolean asThread) {
        if (activity == null || item == null) {
            return;
        }
        // The list opens for the item's session, positioned on the item's message id.
        activity.startActivity(SimpleActivity.newIntent(activity, MMChatMessageListFragment.class.getName(),
                MMChatMessageListFragment.arguments(item.getSessionId(), item.getMessageId())));
    }

    /** Opens the channel's message list, where its messages can be read before joining. */
    @Override
    public void showJoinPublicChannelByPreview(Fragment fragment, String previewInfo) {
        Context context = fragment == null ? null : fragment.getContext();
        if (context == null || previewInfo == null || previewInfo.isEmpty()) {
            return;
        }
        // previewInfo is used directly as the session id, and the message id is null.
        fragment.startActivity(SimpleActivity.newIntent(context, MMChatMessageListFragment.class.getName(),
                MMChatMessageListFragment.arguments(previewInfo, null)));
    }
}
