/*
 * Selection callback for alert dialog previews that accepts any index and does nothing.
 */
package us.zoom.prism.compose.widgets.dialog

internal object PreviewAlertDialogSelectionIgnored : (Int) -> Unit {

    override fun invoke(index: Int) = Unit
}
