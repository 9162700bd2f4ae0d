/*
 * Collects title bar state into a TitleBarActionCollector. A null view model or flow skips
 * collection.
 */
package us.zoom.zapp.fragment

class TitleBarViewModelCollector(private val component: ZappAppComponent) {

    suspend fun collect() {
        component.titleBarViewModel?.titleBarState()?.collect(ZappAppComponent.TitleBarActionCollector(component))
    }

}
