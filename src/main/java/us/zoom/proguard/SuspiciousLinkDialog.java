/*
 * Dialog fragment whose URL travels in its arguments bundle; onCreateDialog reads it back to fill
 * the message and the Open action.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import us.zoom.videomeetings.R;

/**
 * Warns before a link the messenger flags as suspicious is opened: "Open" opens it in the browser,
 * "Cancel" leaves it.
 */
public class SuspiciousLinkDialog extends DialogFragment {
    public static final String TAG = "SuspiciousLinkDialog";
    public static final String ARG_SESSION_ID = "sessionId";
    public static final String ARG_URL = "url";

    /**
     * Arguments are used instead of constructor fields because the system recreates a fragment
     * with its no-argument constructor and restores only the bundle.
     */
    public static SuspiciousLinkDialog newInstance(String sessionId, String url) {
        SuspiciousLinkDialog dialog = new SuspiciousLinkDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String url = requireArguments().getString(ARG_URL);
        // safeString puts an empty string into the message when the URL is missing, and Cancel,
        // which has no listener, only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_mm_suspicious_link_title)
                .setMessage(getString(R.string.zm_mm_suspicious_link_message, StringUtils.safeString(url)))
                .setPositiveButton(R.string.zm_mm_suspicious_link_open, (d, which) -> BrowserHelper.openUrl(getContext(), url))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
