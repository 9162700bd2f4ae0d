/*
 * Collects UI state into a PageStateCollector. A null view model or flow skips collection.
 */
package us.zoom.zapp.fragment

class UIViewModelCollector(private val component: ZappAppComponent) {

    suspend fun collect() {
        component.uiViewModel?.uiState()?.collect(ZappAppComponent.PageStateCollector(component))
    }

}
