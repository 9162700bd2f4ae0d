/*
 * Suspends while collecting the action sheet action flow, and returns at once if the view model or
 * its flow is null.
 */
package us.zoom.zapp.fragment

internal suspend fun collectActionSheetViewModel(component: ZappAppComponent) {
    component.getActionSheetViewModel()
        ?.getActionFlow()
        ?.collect(ActionSheetActionCollector(component))
}
