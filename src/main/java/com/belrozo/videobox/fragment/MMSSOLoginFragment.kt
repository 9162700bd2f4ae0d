package com.belrozo.videobox.fragment

import androidx.fragment.app.k_2
import us.zoom.proguard.nk0

/** The single-sign-on login screen. */
class MMSSOLoginFragment : k_2() {
    /** The last UI event told to this screen. */
    var lastEvent: nk0? = null
        private set

    companion object {
        @JvmStatic
        fun g(fragment: k_2, event: nk0) {
            (fragment as MMSSOLoginFragment).lastEvent = event
        }
    }
}
