package com.belrozo.videobox.view.sip

import us.zoom.proguard.ServiceUiEvent

/** A SIP view told the phone service's UI events. */
open class w_2 {
    /** The last UI event told to this view. */
    var lastEvent: ServiceUiEvent? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(view: w_2, event: ServiceUiEvent) {
            view.lastEvent = event
        }
    }
}
