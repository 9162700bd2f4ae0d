/*
 * Keeps the latest ServiceUiEvent delivered to this fragment. It starts null, only the static
 * onServiceEvent can set it, and each call replaces the one before.
 */
package com.belrozo.videobox.fragment

import us.zoom.proguard.ServiceUiEvent
import us.zoom.uicommon.fragment.ZMFragment

/** The device-management sign-in web page. */
class ZmIntuneWebViewFragment : ZMFragment() {
    /** The last UI event told to this screen. */
    var lastEvent: ServiceUiEvent? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(fragment: ZmIntuneWebViewFragment, event: ServiceUiEvent) {
            fragment.lastEvent = event
        }
    }
}
