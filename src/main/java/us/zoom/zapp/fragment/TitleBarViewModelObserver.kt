/*
 * Ties title bar state collection to the fragment's view lifecycle, restarting it whenever the
 * view reaches mainActiveState.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class TitleBarViewModelObserver(private val fragment: Fragment, private val mainActiveState: Lifecycle.State, private val component: ZappAppComponent) {

    suspend fun observe() {
        // repeatOnLifecycle suspends until the view lifecycle is destroyed, so observe does not
        // return before then.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
            TitleBarViewModelCollector(component).collect()
        }
    }

}
