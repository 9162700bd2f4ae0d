/*
 * An overlay view with a nested Dialog whose companion hides the dialog's window content while the
 * dialog is not showing.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The phone overlay shown above other screens. */
class SipOverlay(context: Context) : FrameLayout(context) {

    /** The overlay's dialog. */
    class Dialog(context: Context) : android.app.Dialog(context) {

        companion object {
            /** Shows the dialog's content only while the dialog is showing. */
            @JvmStatic
            fun updateVisibility(dialog: Dialog) {
                // Null-safe: with no window or decor view nothing changes. GONE also gives up the
                // content's layout space.
                dialog.window?.decorView?.visibility = if (dialog.isShowing) View.VISIBLE else View.GONE
            }
        }
    }
}
