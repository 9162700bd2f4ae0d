package floating.window

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The user's audio and video in the meeting, as the picture-in-picture window shows them.
 */
data class PipMeetingState(
    /** The meeting audio is connected, so it can be muted or unmuted. */
    val isAudioConnected: Boolean = false,
    val isAudioOn: Boolean = false,
    /** A camera can be used, so video can be started or stopped. */
    val isVideoAvailable: Boolean = false,
    val isVideoOn: Boolean = false,
)

/**
 * Where the meeting side puts what its meeting core reports about the user's audio and video, and
 * how it lets the window switch them. The window's view model reads it.
 */
object PipMeetingStateHolder {

    /** Switches the user's audio or video in the meeting; the meeting side sets it. */
    interface Controls {
        fun switchAudio()
        fun switchVideo()
    }

    private val mutableState = MutableStateFlow(PipMeetingState())
    val state: StateFlow<PipMeetingState> = mutableState.asStateFlow()

    var controls: Controls? = null

    fun set(state: PipMeetingState) {
        mutableState.value = state
    }
}
