/*
 * Forwards each emitted displayed flag to the component's own state and then to its UI view model.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlowCollector(private val component: ZappLauncherComponent) : FlowCollector<Boolean> {
    suspend fun onFlagEmitted(flag: Boolean) {
        component.setDisplayed(flag)
        // The view model update is skipped when getUIViewModel returns null, but the component's
        // flag has already been set.
        component.getUIViewModel()?.updateDisplayed(flag)
    }

    override suspend fun emit(value: Boolean) {
        onFlagEmitted(value)
    }
}
