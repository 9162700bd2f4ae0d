/*
 * Collects the external view model's context flow, returning at once if either is null.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappLauncherComponent.collectExternalContexts() {
    val viewModel = this.externalViewModel ?: return
    val externalFlow = viewModel.contextFlow ?: return
    externalFlow.collect(ZappLauncherComponent.ZappContextCollector(this))
}
