/*
 * Opens a preview full-screen dialog by setting the showDialog state it holds to true, which
 * recomposes any reader of that state.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.MutableState

internal class PreviewFullScreenDialogShowAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showDialog.value = true
    }
}
