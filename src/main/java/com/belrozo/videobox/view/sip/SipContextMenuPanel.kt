/*
 * A context-menu panel that keeps the id of the last item chosen.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The context menu of a phone call. */
open class SipContextMenuPanel(context: Context) : FrameLayout(context) {
    /** The id of the last context-menu item chosen on this panel. */
    var lastContextMenuId: Int? = null

    companion object {
        /** A context-menu item was chosen: the panel keeps its id. */
        @JvmStatic
        fun handleContextMenuClick(target: SipContextMenuPanel, view: View?, contextMenuId: Int) {
            // The view argument is ignored; each call replaces the stored id, which is null until
            // the first call.
            target.lastContextMenuId = contextMenuId
        }
    }
}
