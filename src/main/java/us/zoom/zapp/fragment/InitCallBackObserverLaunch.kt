/*
 * Runs observeCallBackEvents only while the fragment's view lifecycle is at least mainActiveState.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ZappAppComponent.launchCallBackObserver(
    fragment: Fragment,
    mainActiveState: Lifecycle.State,
) {
    val lifecycle = fragment.viewLifecycleOwner.lifecycle
    // Each return to mainActiveState starts a new run; dropping below cancels it, and this
    // suspends until destroyed.
    lifecycle.repeatOnLifecycle(mainActiveState) {
        observeCallBackEvents()
    }
}
