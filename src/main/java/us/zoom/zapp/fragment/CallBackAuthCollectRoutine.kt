/*
 * Collects the callback view model's authorize-result flow into the component, and does nothing if
 * either is null.
 */
package us.zoom.zapp.fragment

internal class CallBackAuthCollectRoutine(private val component: ZappLauncherComponent) {
    suspend fun invoke() {
        val viewModel = component.getZappCallBackViewModel() ?: return
        viewModel.authorizeResultFlow()?.collect(AuthorizeResultCollector(component))
    }
}
