/*
 * Forwards each open-app result from a flow to the component's onZappOpenRequestReceived, and the
 * emitter waits until that call returns.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappOpenAppResult

internal class OpenRequestCollector(
    private val component: ZappAppComponent,
) : FlowCollector<ZappOpenAppResult> {

    override suspend fun emit(value: ZappOpenAppResult) {
        component.onZappOpenRequestReceived(value)
    }
}
