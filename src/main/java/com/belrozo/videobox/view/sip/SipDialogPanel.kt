/*
 * A dial panel that remembers the last UI element passed to its companion onEvent.
 */
package com.belrozo.videobox.view.sip

import android.content.Context
import android.widget.FrameLayout
import us.zoom.proguard.UiElement

/** The phone dial panel. */
open class SipDialogPanel(context: Context) : FrameLayout(context) {
    /** The element of the last UI event this view got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this view: it keeps the element. */
        @JvmStatic
        fun onEvent(target: SipDialogPanel, element: UiElement?) {
            // Overwrites the previous element; null clears it.
            target.lastEvent = element
        }
    }
}
