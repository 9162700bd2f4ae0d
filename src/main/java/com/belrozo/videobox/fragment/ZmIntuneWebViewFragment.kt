package com.belrozo.videobox.fragment

import us.zoom.proguard.nk0
import us.zoom.uicommon.fragment.ZMFragment

/** The device-management sign-in web page. */
class ZmIntuneWebViewFragment : ZMFragment() {
    /** The last UI event told to this screen. */
    var lastEvent: nk0? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(fragment: ZmIntuneWebViewFragment, event: nk0) {
            fragment.lastEvent = event
        }
    }
}
