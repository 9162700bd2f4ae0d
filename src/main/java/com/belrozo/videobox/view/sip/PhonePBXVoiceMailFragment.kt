package com.belrozo.videobox.view.sip

import us.zoom.proguard.UpdateEvent
import us.zoom.uicommon.fragment.ZMFragment

/** The voicemail screen. */
open class PhonePBXVoiceMailFragment : ZMFragment() {
    /** The last voicemail update this screen got. */
    var lastUpdate: UpdateEvent? = null

    companion object {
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
