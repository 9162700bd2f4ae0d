/*
 * Builds a small dialog in code, a spinner beside a message. The message is a string resource ID
 * that newInstance stores in the fragment's arguments.
 */
package us.zoom.uicommon.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** A dialog with a spinning progress and a message, shown while the app waits. */
public class WaitingDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message_res_id";

    public static WaitingDialog newInstance(int messageResId) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        // The ID goes in the arguments because the system restores them when it recreates the
        // fragment, so the message survives rotation. requireArguments throws if the dialog was
        // built without newInstance.
        args.putInt(ARG_MESSAGE, messageResId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This is 24 dp in pixels, truncated: at density 2.0 it is 48 px, at 2.625 it is 63.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(requireContext());
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        message.setPadding(padding, 0, 0, 0);
        message.setText(requireArguments().getInt(ARG_MESSAGE));
        content.addView(message);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(content);
        // A touch outside doesn't close it, but the back key still can, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
