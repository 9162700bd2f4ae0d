package com.belrozo.videobox.fragment

import androidx.fragment.app.k_2
import us.zoom.proguard.UiElement
import us.zoom.proguard.nk0

/** The single-sign-on login screen. */
class MMSSOLoginFragment : k_2() {
    /** The last event told to this screen. */
    var lastEvent: nk0? = null
        private set

    /** The element of the last UI event this screen got. */
    var lastUiEvent: UiElement? = null
        private set

    companion object {
        @JvmStatic
        fun g(fragment: k_2, event: nk0) {
            (fragment as MMSSOLoginFragment).lastEvent = event
        }

        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: MMSSOLoginFragment, element: UiElement?) {
            target.lastUiEvent = element
        }
    }
}
