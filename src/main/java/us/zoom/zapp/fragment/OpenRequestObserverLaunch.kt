/*
 * Collects open requests only while the fragment's view lifecycle is at least mainActiveState.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ZappAppComponent.launchOpenRequestObserver(
    fragment: Fragment,
    mainActiveState: Lifecycle.State,
) {
    val lifecycle = fragment.viewLifecycleOwner.lifecycle
    // Cancels the block when the lifecycle falls below the state and restarts it on re-entry;
    // suspends until destroyed.
    lifecycle.repeatOnLifecycle(mainActiveState) {
        collectOpenRequests()
    }
}
