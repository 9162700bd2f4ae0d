/*
 * Collects the component's action sheet actions only while the fragment's view is at least in the
 * given state, and starts collecting again each time it re-enters that state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.observeActionSheetViewModel(
    state: Lifecycle.State,
    component: ZappAppComponent,
) {
    // repeatOnLifecycle cancels the block when the view lifecycle drops below the state, and it
    // suspends until that lifecycle is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        collectActionSheetViewModel(component)
    }
}
