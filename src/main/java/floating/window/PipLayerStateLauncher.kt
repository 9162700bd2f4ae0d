/*
 * Shows or hides the picture-in-picture layers as the view model's global layer state changes,
 * collecting the flow only while the lifecycle is at least STARTED. Each emission maps a boolean
 * to VISIBLE or GONE for the overlay, the action panel, the hint and the two indicator views, and
 * reports to the view model when the action panel is visible.
 */
package floating.window

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import us.zoom.proguard.Logger

class PipLayerStateLauncher(private val pipWindow: PipWindow) {
    suspend fun listen() {
        pipWindow.floatingWindowLifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            pipWindow.viewModel.globalLayerUIStateFlow.collect { globalLayerUIState ->
                Logger.log("PipWindow", "globalLayerUIStateFlow=$globalLayerUIState")
                // A true flag passes takeIf and maps to VISIBLE, while false becomes null and
                // falls through to GONE.
                pipWindow.overlayView?.visibility = globalLayerUIState.isOverlayVisible().takeIf { it }?.let { View.VISIBLE }
                    ?: View.GONE
                pipWindow.actionPanel?.visibility = globalLayerUIState.isActionPanelVisible().takeIf { it }?.let { View.VISIBLE }
                    ?: View.GONE
                if (globalLayerUIState.isActionPanelVisible()) {
                    // This call runs on every emission whose flag is true, even one that repeats
                    // an already visible panel, and it runs even if actionPanel is null.
                    pipWindow.viewModel.onActionPanelShown()
                }
                pipWindow.hintTextView?.visibility = globalLayerUIState.isHintVisible().takeIf { it }?.let { View.VISIBLE }
                    ?: View.GONE

                pipWindow.indicatorView?.visibility = globalLayerUIState.isIndicatorVisible().takeIf { it }?.let { View.VISIBLE }
                    ?: View.GONE
                // Both indicator views take the same flag, so they always share a visibility.
                pipWindow.indicatorIconView?.visibility = globalLayerUIState.isIndicatorVisible().takeIf { it }?.let { View.VISIBLE }
                    ?: View.GONE
            }
        }
    }
}
