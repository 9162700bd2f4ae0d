/*
 * Forwards each action sheet action that a flow emits to the component's
 * onHandleActionSheetAction, one call per value.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ActionSheetAction

internal class ActionSheetActionCollector(
    private val component: ZappAppComponent,
) : FlowCollector<ActionSheetAction> {

    override suspend fun emit(value: ActionSheetAction) {
        component.onHandleActionSheetAction(value)
    }
}
