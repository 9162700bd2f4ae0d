/*
 * Gives the bottom sheet widgets their colours through composable functions, so each colour is
 * read from the current theme whenever the sheet composes.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.PrismTheme

sealed class ZMPrismBottomSheetVariations {

    /** The sheet of the standard bottom sheet. */
    @Composable
    abstract fun sheetContainerColor(): Color

    /** The page under the standard sheet, the modal sheet and the full-screen top bar. */
    @Composable
    abstract fun containerColor(): Color

    @Composable
    abstract fun dragHandleColor(): Color

    @Composable
    abstract fun contentColor(): Color

    /**
     * The only variation declared; each colour comes from PrismTheme.colors at composition.
     */
    object Default : ZMPrismBottomSheetVariations() {

        @Composable
        override fun sheetContainerColor() = PrismTheme.colors.backgroundSurface

        @Composable
        override fun containerColor() = PrismTheme.colors.background

        @Composable
        override fun dragHandleColor() = PrismTheme.colors.border

        @Composable
        override fun contentColor() = PrismTheme.colors.contentPrimary
    }
}
