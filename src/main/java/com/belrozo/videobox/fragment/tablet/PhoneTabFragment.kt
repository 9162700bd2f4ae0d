/*
 * Keeps the UiElement of the latest UI event on a tablet phone-tab fragment.
 */
package com.belrozo.videobox.fragment.tablet

import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** The phone tab on tablets. */
open class PhoneTabFragment : ZMFragment() {
    /** The element of the last UI event this screen got. */
    var lastEvent: UiElement? = null

    companion object {
        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: PhoneTabFragment, element: UiElement?) {
            target.lastEvent = element
        }

        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onUiEvent(target: PhoneTabFragment, element: UiElement?) {
            target.lastEvent = element
        }
    }
}
