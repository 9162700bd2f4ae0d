package us.zoom.module.api.chat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.zmsg.view.mm.MessageItemData;

/** The team chat. */
public interface IIMChatService extends ICommonChatService {
    /** Opens the message's chat at the message, from activity; asThread: in its thread. */
    void commonMsgListItemJumpToMessage(FragmentActivity activity, MessageItemData item, boolean asThread);

    /** Opens the public channel previewInfo (its id) that a preview in a message offers to join. */
    void showJoinPublicChannelByPreview(Fragment fragment, String previewInfo);
}
