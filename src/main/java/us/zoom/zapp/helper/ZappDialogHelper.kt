/*
 * Builds the confirmation dialogs that the web-app screens show. Each dialog uses the fragment's
 * current context and reports the choice through a callback. When the fragment has no context, no
 * dialog appears and the callback never runs, so callers must not depend on getting an answer
 * then.
 */
package us.zoom.zapp.helper

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import us.zoom.proguard.Logger
import us.zoom.videomeetings.R

/** The confirm dialogs of the web app screens. */
object ZappDialogHelper {
    private const val TAG = "ZappDialogHelper"

    /** Asks whether to install the app; OK gives true, Cancel (or backing out) false. */
    @JvmStatic
    fun showInstallConfirmDialog(fragment: Fragment, appId: String, onResult: (Boolean) -> Unit) {
        val context = fragment.context
        // Returns without calling onResult, so the install flow gets neither true nor false.
        if (context == null) {
            Logger.warn(TAG, "no context to confirm installing %s", appId)
            return
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.zm_zapp_install_confirm_title)
            .setMessage(R.string.zm_zapp_install_confirm_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onResult(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onResult(false) }
            .setOnCancelListener { onResult(false) }
            .show()
    }

    /** Asks whether to send the app to the person; only OK runs onConfirm. */
    @JvmStatic
    fun showSendAppConfirmDialog(fragment: Fragment, appName: String, buddyName: String, onConfirm: () -> Unit) {
        // A missing context returns quietly here, with no log as in the install dialog.
        val context = fragment.context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.zm_zapp_send_app_confirm_title)
            .setMessage(context.getString(R.string.zm_zapp_send_app_confirm_message, appName, buddyName))
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
