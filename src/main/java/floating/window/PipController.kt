package floating.window

import android.os.SystemClock

/**
 * The picture-in-picture screen's controller. The meeting audio belongs to the native meeting
 * core; this stand-in keeps the muted state itself, so muting and unmuting can be seen.
 */
class PipController {

    /** When the user last touched the picture-in-picture screen (uptime ms), or 0. */
    var lastInteractionTime = 0L
        private set

    val audioState = AudioState()
    val audioController = AudioController(audioState)

    fun onUserInteraction() {
        lastInteractionTime = SystemClock.uptimeMillis()
    }

    /** The user's meeting audio as the meeting reports it. */
    class AudioState {
        internal var muted = true

        fun isAudioMuted(): Boolean = muted
    }

    /** Mutes and unmutes the user's meeting audio. */
    class AudioController(private val state: AudioState) {

        fun muteAudio() {
            state.muted = true
        }

        fun unmuteAudio() {
            state.muted = false
        }
    }
}
