package com.belrozo.videobox.view.sip.sms

import us.zoom.proguard.ServiceUiEvent
import us.zoom.uicommon.fragment.ZMFragment

/** The SMS conversations screen of the phone tab. */
class PbxSmsFragment : ZMFragment() {
    /** The last UI event told to this screen. */
    var lastEvent: ServiceUiEvent? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(fragment: PbxSmsFragment, event: ServiceUiEvent) {
            fragment.lastEvent = event
        }
    }
}
