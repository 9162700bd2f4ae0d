/*
 * Colour variants for alert dialogs, where Default builds AlertDialogColors from the current
 * PrismTheme colours.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import us.zoom.proguard.AlertDialogColors
import us.zoom.proguard.PrismTheme

sealed class ZMAlertDialogVariations {

    @Composable
    abstract fun getColors(): AlertDialogColors

    object Default : ZMAlertDialogVariations() {

        @Composable
        override fun getColors() = AlertDialogColors(
            PrismTheme.colors.backgroundSurface,
            PrismTheme.colors.contentPrimary,
            PrismTheme.colors.contentSecondary
        )
    }
}
