/*
 * Gives a chat screen a single place to build its message dialogs, show the suspicious-link
 * warning and open another chat's message list. Each method guards against a state in which the
 * framework would throw or nothing could be shown, and returns quietly in that case.
 */
package us.zoom.proguard;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment;

/** The dialogs a chat screen shows and the chats it goes to. */
public class NavDialogController {

    public MessageActionDialog createMessageActionDialog(String messageId, String sessionId) {
        return MessageActionDialog.newInstance(messageId, sessionId);
    }

    /** Shows the suspicious-link warning for url in fragmentManager, tagged SuspiciousLinkDialog.TAG. */
    public void showSuspiciousLinkDialog(FragmentManager fragmentManager, String sessionId, String url) {
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // warning is dropped instead.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        SuspiciousLinkDialog.newInstance(sessionId, url).show(fragmentManager, SuspiciousLinkDialog.TAG);
    }

    /** Opens the message list of the chat target from fragment (leaving the chat sessionId open). */
    public void navigate(Fragment fragment, String sessionId, String target) {
        Context context = fragment.getContext();
        // A null context means the fragment is not attached, and startActivity would fail; an
        // empty target has no chat to open.
        if (context == null || StringUtils.isEmpty(target)) {
            return;
        }
        fragment.startActivity(SimpleActivity.newIntent(context, MMChatMessageListFragment.class.getName(),
                MMChatMessageListFragment.arguments(target, null)));
    }

    /** The actions of the message linkId of the chat sessionId; null without a link. */
    public DialogFragment createLinkDialog(String sessionId, String linkId) {
        // With an empty linkId nothing is built; otherwise the result is the same dialog type as
        // createMessageActionDialog, with linkId as the message id.
        if (StringUtils.isEmpty(linkId)) {
            return null;
        }
        return MessageActionDialog.newInstance(linkId, sessionId);
    }
}
