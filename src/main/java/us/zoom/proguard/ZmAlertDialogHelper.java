/*
 * Builds and shows a one-button AlertDialog in a single call and keeps nothing afterwards.
 */
package us.zoom.proguard;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Shows plain alerts. */
public final class ZmAlertDialogHelper {
    private ZmAlertDialogHelper() {
    }

    /** An alert with one button that closes it. */
    public static void showAlert(Activity activity, String title, String message, String button) {
        // The dialog is attached to activity's window, so the call needs a live activity and the
        // main thread.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
