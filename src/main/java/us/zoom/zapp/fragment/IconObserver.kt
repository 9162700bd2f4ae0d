/*
 * Feeds the view model's icon flow to IconCollector; a missing view model or flow just returns.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectIcons() {
    val model = callBackViewModel() ?: return
    val flow = model.iconFlow() ?: return
    flow.collect(IconCollector(this))
}
