/*
 * Collects the callback view model's displayed flow into the component, and does nothing if either
 * is null.
 */
package us.zoom.zapp.fragment

internal class CallBackBooleanCollectRoutine(private val component: ZappLauncherComponent) {
    suspend fun invoke() {
        val viewModel = component.getZappCallBackViewModel() ?: return
        viewModel.displayedFlow()?.collect(BooleanFlowCollector(component))
    }
}
