/*
 * Collects the callback view model's detail-page context flow into the component, and does nothing
 * if either is null.
 */
package us.zoom.zapp.fragment

internal class CallBackFlowCollectRoutine(private val component: ZappLauncherComponent) {
    suspend fun invoke() {
        val viewModel = component.getZappCallBackViewModel() ?: return
        viewModel.detailPageContextFlow()?.collect(DetailPageContextCollector(component))
    }
}
