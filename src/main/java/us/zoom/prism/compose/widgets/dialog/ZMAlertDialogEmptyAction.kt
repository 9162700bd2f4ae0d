/*
 * Singleton action for alert dialogs that holds no state and has no effect when invoked.
 */
package us.zoom.prism.compose.widgets.dialog

internal object ZMAlertDialogEmptyAction : () -> Unit {

    override fun invoke() = Unit
}
