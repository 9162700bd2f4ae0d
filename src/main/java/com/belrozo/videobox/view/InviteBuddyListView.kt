/*
 * A FrameLayout that remembers the last UI element sent through the companion's onEvent.
 */
package com.belrozo.videobox.view

import android.content.Context
import android.widget.FrameLayout
import us.zoom.proguard.UiElement

/** The list of contacts to invite. */
open class InviteBuddyListView(context: Context) : FrameLayout(context) {
    /** The element of the last UI event this view got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this view: it keeps the element. */
        @JvmStatic
        fun onEvent(target: InviteBuddyListView, element: UiElement?) {
            // Each call overwrites the previous element; passing null clears it.
            target.lastEvent = element
        }
    }
}
