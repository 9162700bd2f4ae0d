/*
 * An open fragment whose static onEvent, callable from Java, overwrites lastEvent with each
 * event's element and clears it on null. Subclasses inherit the same field and hook.
 */
package com.belrozo.videobox.fragment

import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** The user's profile screen. */
open class MyProfileFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: MyProfileFragment, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
