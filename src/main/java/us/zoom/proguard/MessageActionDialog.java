/*
 * Shows a simple alert for a message's actions. newInstance stores the message and session ids in
 * the fragment arguments. onCreateDialog reads them back to build an AlertDialog that carries the
 * actions title and shows the message id.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import us.zoom.videomeetings.R;

/** The dialog of a message's actions, naming the message it is for. */
public class MessageActionDialog extends DialogFragment {
    public static final String ARG_MESSAGE_ID = "messageId";
    public static final String ARG_SESSION_ID = "sessionId";

    public static MessageActionDialog newInstance(String messageId, String sessionId) {
        MessageActionDialog dialog = new MessageActionDialog();
        // The ids go in the arguments rather than in fields, so they survive the system recreating
        // the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_ID, messageId);
        args.putString(ARG_SESSION_ID, sessionId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Throws when the dialog was not made through newInstance or otherwise given arguments.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_mm_message_actions_title)
                .setMessage(StringUtils.safeString(args.getString(ARG_MESSAGE_ID)))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
