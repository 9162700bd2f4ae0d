/*
 * Runs collectCallBackEvents only while the fragment's view lifecycle is at least the given state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在视图生命周期内重复收集回调视图模型的数据
 */
internal suspend fun ZappLauncherComponent.launchCallBackCollection(
    fragment: Fragment,
    state: Lifecycle.State,
) {
    // Needs a created view, and suspends until that view is destroyed.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        collectCallBackEvents()
    }
}
