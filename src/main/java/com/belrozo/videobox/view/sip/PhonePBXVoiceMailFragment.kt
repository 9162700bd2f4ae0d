/*
 * A voicemail fragment that records the latest voicemail event and the latest update, both written
 * through its companion.
 */
package com.belrozo.videobox.view.sip

import us.zoom.proguard.UpdateEvent
import us.zoom.proguard.VoiceMailEvent
import us.zoom.uicommon.fragment.ZMFragment

/** The voicemail list of the phone tab. */
open class PhonePBXVoiceMailFragment : ZMFragment() {
    /** The last voicemail event told to this screen. */
    var lastVoiceMailEvent: VoiceMailEvent? = null
        /**
         * The private setter still lets the companion assign, since the companion sits inside the
         * class.
         */
        private set

    /** The last voicemail update this screen got. */
    var lastUpdate: UpdateEvent? = null

    companion object {
        @JvmStatic
        fun onVoiceMailEvent(fragment: PhonePBXVoiceMailFragment, event: VoiceMailEvent) {
            fragment.lastVoiceMailEvent = event
        }

        /** The voicemails changed: the screen keeps the update. */
        @JvmStatic
        fun handleVoiceMailUpdate(target: PhonePBXVoiceMailFragment, event: UpdateEvent?) {
            // This and onVoiceMailUpdated write the same field, so whichever runs last wins; null
            // clears it.
            target.lastUpdate = event
        }

        /** The voicemails changed: the screen keeps the update. */
        @JvmStatic
        fun onVoiceMailUpdated(target: PhonePBXVoiceMailFragment, event: UpdateEvent?) {
            target.lastUpdate = event
        }
    }
}
