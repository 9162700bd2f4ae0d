/*
 * Colour variants for full-screen dialogs, which must be read inside composition because they come
 * from PrismTheme.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import us.zoom.proguard.FullScreenDialogColors
import us.zoom.proguard.PrismTheme

sealed class ZMFullScreenDialogVariations {

    @Composable
    abstract fun getColors(): FullScreenDialogColors

    object Default : ZMFullScreenDialogVariations() {

        @Composable
        override fun getColors() = FullScreenDialogColors(
            PrismTheme.colors.backgroundDefault,
            PrismTheme.colors.backgroundSurface,
            PrismTheme.colors.contentPrimary,
            PrismTheme.colors.contentPrimary
        )
    }
}
