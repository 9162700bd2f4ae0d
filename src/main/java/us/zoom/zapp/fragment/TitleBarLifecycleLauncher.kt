/*
 * Runs collectTitleBarActions only while the fragment's view lifecycle is at least the given
 * state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 在视图生命周期内重复收集标题栏视图模型的数据
 */
internal suspend fun ZappLauncherComponent.launchTitleBarCollection(
    fragment: Fragment,
    state: Lifecycle.State,
) {
    // Restarts collection each time the view re-enters that state, and needs a created view.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        collectTitleBarActions()
    }
}
