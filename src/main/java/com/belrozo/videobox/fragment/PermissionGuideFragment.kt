package com.belrozo.videobox.fragment

import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** Guides the user through the permissions the app asks for. */
open class PermissionGuideFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: PermissionGuideFragment, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
