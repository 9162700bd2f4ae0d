/*
 * Passes each string from the close-app flow to the component's closeZapp, one call per emitted
 * value.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class CloseRequestCollector(
    private val component: ZappAppComponent,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        component.closeZapp(value)
    }
}
