/*
 * A panel view with a nested Dialog whose companion asks for a redraw.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.widget.FrameLayout

/** The phone panel. */
class SipPanel(context: Context) : FrameLayout(context) {

    /** The panel's dialog. */
    class Dialog(context: Context) : android.app.Dialog(context) {

        companion object {
            /** Redraws the dialog's content. */
            @JvmStatic
            fun refresh(dialog: Dialog) {
                // invalidate only schedules a redraw; without a window nothing happens.
                dialog.window?.decorView?.invalidate()
            }
        }
    }
}
