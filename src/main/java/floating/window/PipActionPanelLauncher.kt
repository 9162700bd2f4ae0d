/*
 * Keeps the picture-in-picture action panel in step with the view model's action-panel state.
 * listen suspends inside repeatOnLifecycle, which collects the flow only while the lifecycle is at
 * least STARTED, cancels collection when it drops below STARTED and starts it again when it
 * returns. On each emission it sets button visibility, icons and content descriptions, and then
 * rebuilds the styled two-line hint text.
 */
package floating.window

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import us.zoom.proguard.Logger
import us.zoom.videomeetings.R

class PipActionPanelLauncher(private val pipWindow: PipWindow) {
    suspend fun listen() {
        // This call does not return until the lifecycle is DESTROYED, so the caller's coroutine
        // stays busy for as long as the window lives.
        pipWindow.floatingWindowLifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each state is applied in full, so the views always match the latest emission.
            pipWindow.viewModel.actionPanelUiStateFlow.collect { actionPanelUiState ->
                Logger.log("PipWindow", "actionPanelUiState=$actionPanelUiState")

                // GONE rather than INVISIBLE lets the panel's layout close the gap left by a
                // hidden button.
                pipWindow.audioButton?.visibility = if (actionPanelUiState.isAudioButtonVisible()) View.VISIBLE else View.GONE
                pipWindow.videoButton?.visibility = if (actionPanelUiState.isVideoButtonVisible()) View.VISIBLE else View.GONE

                // 更新音频UI
                val isAudioOn = actionPanelUiState.isAudioOn()
                Logger.log("PipWindow", "refreshAudioUI, isAudioOn=$isAudioOn")
                // The icon and description name the action a tap would take, so when audio is on
                // the button offers mute.
                pipWindow.audioButton?.apply {
                    if (isAudioOn) {
                        setImageResource(R.drawable.ic_pip_mute)
                        contentDescription = "mute audio"
                    } else {
                        setImageResource(R.drawable.ic_pip_unmute)
                        contentDescription = "unmute audio"
                    }
                }

                // 更新视频UI
                val isVideoOn = actionPanelUiState.isVideoOn()
                Logger.log("PipWindow", "refreshVideoUI, isVideoOn=$isVideoOn")
                pipWindow.videoButton?.apply {
                    if (isVideoOn) {
                        setImageResource(R.drawable.ic_pip_stop_video)
                        contentDescription = "stop video"
                    } else {
                        setImageResource(R.drawable.ic_pip_start_video)
                        contentDescription = "start video"
                    }
                }

                // 更新文本提示
                fun getHintText(isAudioOn: Boolean, isVideoOn: Boolean): SpannableStringBuilder {
                    Logger.log(
                        "PipWindow",
                        "getHintText() called, isAudioOn=$isAudioOn, isVideoOn=$isVideoOn"
                    )
                    // 构建SpannableStringBuilder
                    val builder = SpannableStringBuilder()
                    builder.append("Your audio is ")
                    // The start is read before the state word is appended. With "Your audio is "
                    // being 14 chars, the span covers 14 to 16 for ON or 14 to 17 for OFF.
                    val audioStateStart = builder.length
                    builder.append(if (isAudioOn) "ON" else "OFF")
                    // EXCLUSIVE_EXCLUSIVE spans do not grow over the newline and video text
                    // appended later.
                    builder.setSpan(
                        ForegroundColorSpan(Color.RED),
                        audioStateStart,
                        builder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        RelativeSizeSpan(1.2f),
                        audioStateStart,
                        builder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append("\n")

                    builder.append("Your video is ")
                    // The first line plus this prefix sets the offset: "Your audio is ON\n" is 17
                    // chars and the prefix is 14, so videoStateStart is 31, or 32 when audio is OFF.
                    val videoStateStart = builder.length
                    // The inverted test still yields OFF when video is off and ON when it is on.
                    builder.append(
                        if (!isVideoOn) "OFF" else "ON"
                    )
                    builder.setSpan(
                        ForegroundColorSpan(Color.RED),
                        videoStateStart,
                        builder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        RelativeSizeSpan(1.2f),
                        videoStateStart,
                        builder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    return builder
                }

                fun refreshHintUI(isAudioOn: Boolean, isVideoOn: Boolean) {
                    Logger.log(
                        "PipWindow",
                        "refreshHintUI() called, isAudioOn=$isAudioOn, isVideoOn=$isVideoOn"
                    )
                    // A null hint view skips the update, and the text is rebuilt on every emission
                    // even when the state values have not changed.
                    pipWindow.hintTextView?.let { it.text = getHintText(isAudioOn, isVideoOn) }
                }
                refreshHintUI(actionPanelUiState.isAudioOn(), actionPanelUiState.isVideoOn())
            }
        }
    }
}
