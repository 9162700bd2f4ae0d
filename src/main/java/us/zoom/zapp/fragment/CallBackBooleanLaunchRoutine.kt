/*
 * Runs the displayed-flag collection only while the fragment's view lifecycle is at least
 * mainActiveState, cancelling it below that state and restarting it on each return.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class CallBackBooleanLaunchRoutine(
    private val fragment: Fragment,
    private val mainActiveState: Lifecycle.State,
    private val component: ZappLauncherComponent
) {
    suspend fun invoke() {
        // Suspends until the view lifecycle is destroyed. viewLifecycleOwner throws if the
        // fragment currently has no view.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
            CallBackBooleanCollectRoutine(component).invoke()
        }
    }
}
