/*
 * Maps each checkbox variation to a CheckboxColors set read from the Prism theme. The one
 * variation, Default, uses brand when checked, secondary content when unchecked, and onBrand for
 * the checkmark.
 */
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import us.zoom.proguard.PrismTheme

sealed class CheckboxVariation {

    @Composable
    abstract fun colors(): CheckboxColors

    object Default : CheckboxVariation() {

        @Composable
        override fun colors() = CheckboxDefaults.colors(
            checkedColor = PrismTheme.colors.brand,
            uncheckedColor = PrismTheme.colors.contentSecondary,
            checkmarkColor = PrismTheme.colors.onBrand
        )
    }
}
