/*
 * Maps checked, isError and enabled onto a Material 3 Switch coloured from the Prism theme.
 */
package us.zoom.prism.compose.widgets.switches

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.PrismTheme

/** A switch in the brand colour, or in the danger colour when [isError]. */
@Composable
fun ZMPrismSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    isError: Boolean = false,
    enabled: Boolean = true,
) {
    val colors = PrismTheme.colors
    // isError switches the checked track, the unchecked thumb and the unchecked border to danger.
    // The checked thumb and the unchecked track never change. For example, an unchecked switch
    // with isError shows a danger thumb and border on a background track. Disabled colours are
    // left to SwitchDefaults.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = colors.onBrand,
            checkedTrackColor = if (isError) colors.danger else colors.brand,
            uncheckedThumbColor = if (isError) colors.danger else colors.contentSecondary,
            uncheckedBorderColor = if (isError) colors.danger else colors.border,
            uncheckedTrackColor = colors.background,
        )
    )
}
