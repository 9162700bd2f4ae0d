/*
 * A phone tab fragment whose companion handlers log clicks and record the last UI element and the
 * last context-menu id.
 */
package com.belrozo.videobox.view.sip

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** The phone system's tab. */
open class PhonePBXTabFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null

    /** The id of the last context-menu item chosen on this screen. */
    var lastContextMenuId: Int? = null

    companion object {
        private const val TAG = "PhonePBXTabFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: PhonePBXTabFragment, v: View?) {
            // Only logs: target is not read, and a null view logs its id as null.
            Logger.log(TAG, "handleClick: ${v?.id}")
        }

        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: PhonePBXTabFragment, element: UiElement?) {
            // Overwrites the previous element; null clears it.
            target.lastEvent = element
        }

        /** A context-menu item was chosen: the screen keeps its id. */
        @JvmStatic
        fun handleContextMenuClick(target: PhonePBXTabFragment, view: View?, contextMenuId: Int) {
            // The view argument is not read; only the id is stored, replacing the last one.
            target.lastContextMenuId = contextMenuId
        }
    }
}
