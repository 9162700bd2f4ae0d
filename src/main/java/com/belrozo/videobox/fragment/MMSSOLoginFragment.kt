/*
 * A fragment that keeps the last service event and the last UI element it was given. Both are set
 * only through the static companion methods, and each call replaces the earlier value.
 */
package com.belrozo.videobox.fragment

import androidx.fragment.app.Fragment
import us.zoom.proguard.UiElement
import us.zoom.proguard.ServiceUiEvent

/** The single-sign-on login screen. */
class MMSSOLoginFragment : Fragment() {
    /** The last event told to this screen. */
    var lastEvent: ServiceUiEvent? = null
        private set

    /** The element of the last UI event this screen got. */
    var lastUiEvent: UiElement? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(fragment: MMSSOLoginFragment, event: ServiceUiEvent) {
            // event is non-null, so lastEvent stays set once it has been assigned.
            fragment.lastEvent = event
        }

        /** A UI event reached this screen: it keeps the element. */
        @JvmStatic
        fun onEvent(target: MMSSOLoginFragment, element: UiElement?) {
            target.lastUiEvent = element
        }
    }
}
