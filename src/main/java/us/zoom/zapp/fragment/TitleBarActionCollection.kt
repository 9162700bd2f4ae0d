/*
 * Collects the title bar view model's action flow, returning early if either is null.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappLauncherComponent.collectTitleBarActions() {
    val viewModel = this.titleBarViewModel ?: return
    val actionFlow = viewModel.actionFlow ?: return
    actionFlow.collect(ZappLauncherComponent.TitleBarActionCollector(this))
}
