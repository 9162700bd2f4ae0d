/*
 * Suspends while collecting close requests from the callback view model, and does nothing if the
 * view model or its flow is null.
 */
package us.zoom.zapp.fragment

internal suspend fun collectCallBackCloseRequests(component: ZappAppComponent) {
    component.getCallBackViewModel()
        ?.getCloseAppFlow()
        ?.collect(CloseRequestCollector(component))
}
