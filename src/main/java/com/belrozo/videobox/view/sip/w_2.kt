package com.belrozo.videobox.view.sip

import us.zoom.proguard.nk0

/** A SIP view told the phone service's UI events. */
open class w_2 {
    /** The last UI event told to this view. */
    var lastEvent: nk0? = null
        private set

    companion object {
        @JvmStatic
        fun onServiceEvent(view: w_2, event: nk0) {
            view.lastEvent = event
        }
    }
}
