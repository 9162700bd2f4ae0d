/*
 * Singleton dismiss callback for alert dialogs that holds no state and does nothing when invoked.
 */
package us.zoom.prism.compose.widgets.dialog

internal object ZMAlertDialogDismissNoop : () -> Unit {

    override fun invoke() = Unit
}
