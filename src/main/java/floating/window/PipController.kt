package floating.window

import us.zoom.proguard.Logger

/**
 * The picture-in-picture screen's controller. The user's meeting audio is the one
 * [PipMeetingStateHolder] holds, where the meeting side keeps it and the picture-in-picture window
 * shows it.
 */
class PipController {

    val audioState = AudioState()
    val audioController = AudioController()

    fun onUserInteraction() {
        Logger.log("PipController", "onUserInteraction() called")
    }

    /** The user's meeting audio as the meeting reports it. */
    class AudioState {
        fun isAudioMuted(): Boolean = !PipMeetingStateHolder.state.value.isAudioOn
    }

    /** Mutes and unmutes the user's meeting audio. */
    class AudioController {

        fun muteAudio() {
            setAudioOn(false)
        }

        fun unmuteAudio() {
            setAudioOn(true)
        }

        private fun setAudioOn(on: Boolean) {
            PipMeetingStateHolder.set(PipMeetingStateHolder.state.value.copy(isAudioOn = on))
        }
    }
}
