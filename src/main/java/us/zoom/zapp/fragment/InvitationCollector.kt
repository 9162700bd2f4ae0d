/*
 * Passes each emitted string to the component's onInvitationPageShouldShow, once per value.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class InvitationCollector(
    private val component: ZappAppComponent,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        component.onInvitationPageShouldShow(value)
    }
}
