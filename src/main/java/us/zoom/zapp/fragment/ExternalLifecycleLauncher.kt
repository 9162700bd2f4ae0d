/*
 * Runs collectExternalContexts only while the fragment's view lifecycle is at least the given
 * state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在视图生命周期内重复收集外部视图模型的数据
 */
internal suspend fun ZappLauncherComponent.launchExternalCollection(
    fragment: Fragment,
    state: Lifecycle.State,
) {
    // Collection is cancelled when the view drops below the state and suspends until the view is
    // destroyed.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        collectExternalContexts()
    }
}
