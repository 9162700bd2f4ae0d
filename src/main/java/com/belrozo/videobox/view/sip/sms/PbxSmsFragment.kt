package com.belrozo.videobox.view.sip.sms

import us.zoom.proguard.nk0
import us.zoom.uicommon.fragment.ZMFragment

/** The SMS conversations screen of the phone tab. */
class PbxSmsFragment : ZMFragment() {
    /** The last UI event told to this screen. */
    var lastEvent: nk0? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(fragment: PbxSmsFragment, event: nk0) {
            fragment.lastEvent = event
        }
    }
}
