/*
 * Composes a fixed preview of ZMPrismIconButton through invoke, the object's one entry point,
 * which builds a Column of four Rows with spacers between every pair of buttons and every pair of
 * rows. The gap is the literal 10f, written at each of the eleven spacer calls rather than kept in
 * a shared local. Changing the spacing therefore means editing all eleven calls. Only the onClick
 * values vary beyond style, size and the positional flag: the first three rows pass inline lambdas
 * and the last row passes named values.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.proguard.HorizontalSpacer
import us.zoom.proguard.PrismTheme
import us.zoom.proguard.VerticalSpacer

// Grid of star icon buttons: one column per style, the last two rows in the second size.
internal object ZMPrismIconButtonGallery {
    /**
     * Reads only the theme background colour and passes fixed arguments, so every composition
     * emits the same twelve buttons.
     */
    @Composable
    fun invoke() {
        // The theme background covers the whole column, so the spacer gaps show it too.
        Column(modifier = Modifier.background(PrismTheme.colors.background)) {
            // Centring vertically keeps buttons aligned if one style draws taller than another at
            // the same size.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Top-left of the grid: Primary at Large. Every other button differs from it by
                // style, size, the positional false, or a combination of these.
                ZMPrismIconButton(
                    Modifier,
                    style = ZMPrismButtonStyle.Primary,
                    size = ZMPrismButtonSize.Large,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    style = ZMPrismButtonStyle.Secondary,
                    size = ZMPrismButtonSize.Large,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    style = ZMPrismButtonStyle.Tertiary,
                    size = ZMPrismButtonSize.Large,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
            }
            // The same 10f gap separates buttons within a row and the rows themselves, so the grid
            // spacing stays even.
            VerticalSpacer(10f, Modifier)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Rows two and four repeat the row above, with false passed as the second
                // positional argument. Every other argument matches the row above.
                ZMPrismIconButton(
                    Modifier,
                    false,
                    style = ZMPrismButtonStyle.Primary,
                    size = ZMPrismButtonSize.Large,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    false,
                    style = ZMPrismButtonStyle.Secondary,
                    size = ZMPrismButtonSize.Large,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    false,
                    style = ZMPrismButtonStyle.Tertiary,
                    size = ZMPrismButtonSize.Large,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
            }
            // Second vertical gap, between the Large rows above and the Small rows below.
            VerticalSpacer(10f, Modifier)
            // Rows three and four switch to Small. Keep the order Primary, Secondary, Tertiary in
            // every row so the columns line up.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // First Small button. Each Row wraps its content, so the Small rows can be
                // narrower than the Large rows. The Column's default Start alignment keeps them
                // all flush left.
                ZMPrismIconButton(
                    Modifier,
                    style = ZMPrismButtonStyle.Primary,
                    size = ZMPrismButtonSize.Small,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    style = ZMPrismButtonStyle.Secondary,
                    size = ZMPrismButtonSize.Small,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    style = ZMPrismButtonStyle.Tertiary,
                    size = ZMPrismButtonSize.Small,
                    icon = Icons.Filled.Star,
                    onClick = {}
                )
            }
            // Third and last vertical gap, between the two Small rows.
            VerticalSpacer(10f, Modifier)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This row passes named singleton handlers as onClick where the other rows pass
                // inline lambdas. Both do nothing when clicked, so swapping one for {} changes no
                // behaviour.
                ZMPrismIconButton(
                    Modifier,
                    false,
                    style = ZMPrismButtonStyle.Primary,
                    size = ZMPrismButtonSize.Small,
                    icon = Icons.Filled.Star,
                    onClick = ZMPrismButtonLambda2Group4Button1
                )
                HorizontalSpacer(10f, Modifier)
                ZMPrismIconButton(
                    Modifier,
                    false,
                    style = ZMPrismButtonStyle.Secondary,
                    size = ZMPrismButtonSize.Small,
                    icon = Icons.Filled.Star,
                    onClick = ZMPrismButtonLambda2Group4Button2
                )
                HorizontalSpacer(10f, Modifier)
                // Bottom-right of the grid: Tertiary, Small and false. It is the last of the
                // twelve combinations of three styles, two sizes and the flag present or absent.
                ZMPrismIconButton(
                    Modifier,
                    false,
                    style = ZMPrismButtonStyle.Tertiary,
                    size = ZMPrismButtonSize.Small,
                    icon = Icons.Filled.Star,
                    onClick = ZMPrismButtonLambda2Group4Button3
                )
            }
        }
    }
}
