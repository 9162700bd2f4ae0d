/*
 * An open fragment with two static entry points for Java callers. handleClick only logs the
 * clicked view's id under the class tag, while onEvent keeps the UI event's element in lastEvent,
 * replacing any earlier one.
 */
package com.belrozo.videobox.fragment

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** Guides the user through the permissions the app asks for. */
open class PermissionGuideFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null

    companion object {
        private const val TAG = "PermissionGuideFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: PermissionGuideFragment, v: View?) {
            // A null view logs its id as null.
            Logger.log(TAG, "handleClick: ${v?.id}")
        }

        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: PermissionGuideFragment, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
