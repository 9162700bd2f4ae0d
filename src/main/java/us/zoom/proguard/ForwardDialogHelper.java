/*
 * show is the only entry point. It checks that the fragment can still take a dialog, copies the
 * caller's Bundle, adds four keys of its own and shows ForwardDialog under TAG on the parent
 * fragment manager. ForwardDialog reads those keys back through requireArguments, so the ARG_
 * constants are the contract between the two. Of those keys the dialog uses only the sender name,
 * which it shows in the message above a single cancel button.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/** Shows the dialog that forwards a message to another chat. */
public final class ForwardDialogHelper {
    public static final String TAG = "ForwardDialog";
    public static final String ARG_MY_NOTES_ENABLED = "forward_my_notes_enabled";
    public static final String ARG_REQUEST_CODE = "forward_request_code";
    public static final String ARG_MULTI_MESSAGE = "forward_multi_message";
    public static final String ARG_SENDER_NAME = "forward_sender_name";

    private ForwardDialogHelper() {
    }

    /**
     * Shows the forward dialog over fragment, tagged TAG, with data (the caller's keys such as
     * forward_session_id and forward_message_id) plus whether the user's notes are a target, the
     * request code, whether several messages go, and the sender from info. The flags the caller
     * does not explain (flag3, flag5, flag6, flag8) and sessionId, messageId and extra (already in
     * data or info) are not kept.
     */
    public static void show(Fragment fragment, Bundle data, ForwardMessageHelper.ForwardInfo info, boolean flag3,
            boolean myNotesEnabled, int flag5, boolean flag6, int requestCode, boolean flag8, boolean multiMessage,
            String sessionId, String messageId, Object extra) {
        // A fragment that is not attached has no parent manager, and getParentFragmentManager
        // would throw, so nothing is shown.
        if (!fragment.isAdded()) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        // After the state has been saved, showing would commit a transaction that throws
        // IllegalStateException, so the call is dropped silently.
        if (manager.isStateSaved()) {
            return;
        }
        // Copying leaves the caller's Bundle unchanged; the keys set below replace any equal keys
        // that came with data.
        Bundle args = new Bundle(data);
        args.putBoolean(ARG_MY_NOTES_ENABLED, myNotesEnabled);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putBoolean(ARG_MULTI_MESSAGE, multiMessage);
        // With no info the sender is null, and the dialog turns that into a string through
        // StringUtils.safeString.
        args.putString(ARG_SENDER_NAME, info == null ? null : info.senderName);
        ForwardDialog dialog = new ForwardDialog();
        dialog.setArguments(args);
        dialog.show(manager, TAG);
    }

    /** Names the message to forward; the chats to forward to come from the messenger. */
    public static class ForwardDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments throws when the dialog has no arguments, so the dialog must be
            // created through show.
            Bundle args = requireArguments();
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.zm_mm_forward_title)
                    .setMessage(getString(R.string.zm_mm_forward_message,
                            StringUtils.safeString(args.getString(ARG_SENDER_NAME))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
