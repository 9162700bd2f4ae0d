package com.belrozo.videobox.view.sip

import us.zoom.proguard.l63
import us.zoom.uicommon.fragment.ZMFragment

/** The voicemail list of the phone tab. */
class PhonePBXVoiceMailFragment : ZMFragment() {
    /** The last voicemail event told to this screen. */
    var lastVoiceMailEvent: l63? = null
        private set

    companion object {
        @JvmStatic
        fun f(fragment: PhonePBXVoiceMailFragment, event: l63) {
            fragment.lastVoiceMailEvent = event
        }
    }
}
