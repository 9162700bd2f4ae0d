package floating.window

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The audio and video buttons of the window's action panel. */
data class ActionPanelUiState(
    private val audioButtonVisible: Boolean,
    private val videoButtonVisible: Boolean,
    private val audioOn: Boolean,
    private val videoOn: Boolean,
) {
    fun isAudioButtonVisible() = audioButtonVisible
    fun isVideoButtonVisible() = videoButtonVisible
    fun isAudioOn() = audioOn
    fun isVideoOn() = videoOn

    companion object {
        fun of(state: PipMeetingState) = ActionPanelUiState(
            audioButtonVisible = state.isAudioConnected,
            videoButtonVisible = state.isVideoAvailable,
            audioOn = state.isAudioOn,
            videoOn = state.isVideoOn,
        )
    }
}

/**
 * Which layers of the window show. A tap shows the action panel with its overlay; the hint text
 * and the indicator show while the panel is hidden.
 */
data class GlobalLayerUIState(private val actionPanelVisible: Boolean) {
    fun isActionPanelVisible() = actionPanelVisible
    fun isOverlayVisible() = actionPanelVisible
    fun isHintVisible() = !actionPanelVisible
    fun isIndicatorVisible() = !actionPanelVisible
}

/**
 * The picture-in-picture window's states. Audio and video come from [PipMeetingStateHolder]; the
 * action panel is shown by a tap and hides again [ACTION_PANEL_AUTO_HIDE_MS] after it was last
 * shown or used. Runs in [scope], the window's lifecycle scope.
 */
class PipViewModel(
    private val scope: CoroutineScope,
    meetingState: StateFlow<PipMeetingState> = PipMeetingStateHolder.state,
) {
    val actionPanelUiStateFlow: StateFlow<ActionPanelUiState> = meetingState
        .map { ActionPanelUiState.of(it) }
        .stateIn(scope, SharingStarted.Eagerly, ActionPanelUiState.of(meetingState.value))

    private val mutableGlobalLayerUIStateFlow = MutableStateFlow(GlobalLayerUIState(actionPanelVisible = false))
    val globalLayerUIStateFlow: StateFlow<GlobalLayerUIState> = mutableGlobalLayerUIStateFlow.asStateFlow()

    private var autoHideJob: Job? = null

    fun toggleActionPanel() {
        setActionPanelVisible(!globalLayerUIStateFlow.value.isActionPanelVisible())
    }

    /** Starts the auto-hide delay over again. */
    fun onActionPanelShown() {
        autoHideJob?.cancel()
        autoHideJob = scope.launch {
            delay(ACTION_PANEL_AUTO_HIDE_MS)
            setActionPanelVisible(false)
        }
    }

    fun onAudioButtonClicked() {
        PipMeetingStateHolder.controls?.switchAudio()
        onActionPanelShown()
    }

    fun onVideoButtonClicked() {
        PipMeetingStateHolder.controls?.switchVideo()
        onActionPanelShown()
    }

    private fun setActionPanelVisible(visible: Boolean) {
        if (!visible) autoHideJob?.cancel()
        mutableGlobalLayerUIStateFlow.value = GlobalLayerUIState(actionPanelVisible = visible)
    }

    companion object {
        const val ACTION_PANEL_AUTO_HIDE_MS = 3_000L
    }
}
