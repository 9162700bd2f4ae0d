/*
 * Reads the Prism colour set from the composition, through either a property or a function.
 */
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismColors

/** The colours of the enclosing ZMPrismTheme, read as a property or as a call. */
class PrismTheme private constructor() {
    companion object {
        /**
         * Both forms read the same CompositionLocal, so they return the same object. They work
         * only inside a composable, and the private constructor means the class is used only
         * through this companion.
         */
        val colors: ZMPrismColors
            @Composable @ReadOnlyComposable get() = LocalZMPrismColors.current

        @Composable
        @ReadOnlyComposable
        fun colors(): ZMPrismColors = LocalZMPrismColors.current
    }
}
