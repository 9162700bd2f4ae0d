/*
 * Singleton action for full-screen dialogs that holds no state and does nothing when invoked.
 */
package us.zoom.prism.compose.widgets.dialog

internal object ZMFullScreenDialogEmptyAction : () -> Unit {

    override fun invoke() = Unit
}
