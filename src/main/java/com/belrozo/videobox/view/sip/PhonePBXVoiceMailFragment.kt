package com.belrozo.videobox.view.sip

import us.zoom.proguard.UpdateEvent
import us.zoom.proguard.l63
import us.zoom.uicommon.fragment.ZMFragment

/** The voicemail list of the phone tab. */
open class PhonePBXVoiceMailFragment : ZMFragment() {
    /** The last voicemail event told to this screen. */
    var lastVoiceMailEvent: l63? = null
        private set

    /** The last voicemail update this screen got. */
    var lastUpdate: UpdateEvent? = null

    companion object {
        @JvmStatic
        fun onVoiceMailEvent(fragment: PhonePBXVoiceMailFragment, event: l63) {
            fragment.lastVoiceMailEvent = event
        }

        /** The voicemails changed: the screen keeps the update. */
        @JvmStatic
        fun handleVoiceMailUpdate(target: PhonePBXVoiceMailFragment, event: UpdateEvent?) {
            target.lastUpdate = event
        }

        /** The voicemails changed: the screen keeps the update. */
        @JvmStatic
        fun onVoiceMailUpdated(target: PhonePBXVoiceMailFragment, event: UpdateEvent?) {
            target.lastUpdate = event
        }
    }
}
