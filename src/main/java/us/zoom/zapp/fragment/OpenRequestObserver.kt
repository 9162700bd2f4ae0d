/*
 * Feeds the view model's open-request flow to OpenRequestCollector; a missing view model or flow
 * just returns.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectOpenRequests() {
    val model = callBackViewModel() ?: return
    val flow = model.openRequestFlow() ?: return
    flow.collect(OpenRequestCollector(this))
}
