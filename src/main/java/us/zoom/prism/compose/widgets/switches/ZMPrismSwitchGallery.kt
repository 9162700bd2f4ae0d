/*
 * Holds a composable lambda that lays out eight ZMPrismSwitch instances on the theme background,
 * in four rows of one unchecked and one checked switch each. Every switch gets a constant checked
 * value and an empty onCheckedChange, so the lambda holds no state and every composition draws the
 * same grid.
 */
package us.zoom.prism.compose.widgets.switches

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import us.zoom.proguard.HorizontalSpacer
import us.zoom.proguard.PrismTheme

/**
 * Shows switches in every combination of checked, error and enabled state, one row per
 * error/enabled pair.
 */
object ZMPrismSwitchGallery {

    @Suppress("checkstyle:MagicNumber")
    @JvmField
    val allStates: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(color = PrismTheme.colors.background),
            verticalArrangement = Arrangement.Top
        ) {
            // Each row pairs an unchecked switch on the left with a checked one on the right. The
            // rows go enabled, disabled, then error enabled and error disabled.
            Row(horizontalArrangement = Arrangement.Start){
                // onCheckedChange does nothing and checked is a constant, so tapping never changes
                // a switch; each keeps the state it was given.
                ZMPrismSwitch(checked = false, onCheckedChange = {}, isError = false, enabled = true)
                // Here HorizontalSpacer takes a Dp value, 30.dp, where the button galleries pass a
                // bare float.
                HorizontalSpacer(30.dp, Modifier)
                ZMPrismSwitch(checked = true, onCheckedChange = {}, isError = false, enabled = true)
            }
            // Uses the same 30.dp as the horizontal gap, so spacing is even both ways.
            Spacer(modifier = Modifier.height(30.dp))
            Row(horizontalArrangement = Arrangement.Start){
                // With enabled = false, the colours come from the disabled slots of
                // SwitchDefaults, since ZMPrismSwitch sets only enabled colours.
                ZMPrismSwitch(checked = false, onCheckedChange = {}, isError = false, enabled = false)
                HorizontalSpacer(30.dp, Modifier)
                ZMPrismSwitch(checked = true, onCheckedChange = {}, isError = false, enabled = false)
            }
            Spacer(modifier = Modifier.height(30.dp))
            Row(horizontalArrangement = Arrangement.Start){
                // Error and enabled: the unchecked switch gets a danger thumb and border, and the
                // checked one gets a danger track.
                ZMPrismSwitch(checked = false, onCheckedChange = {}, isError = true, enabled = true)
                HorizontalSpacer(30.dp, Modifier)
                ZMPrismSwitch(checked = true, onCheckedChange = {}, isError = true, enabled = true)
            }
            Spacer(modifier = Modifier.height(30.dp))
            Row(horizontalArrangement = Arrangement.Start){
                // Disabled and in error: both flags are passed, but ZMPrismSwitch puts its danger
                // colours only in the enabled slots of SwitchDefaults.colors.
                ZMPrismSwitch(checked = false, onCheckedChange = {}, isError = true, enabled = false)
                HorizontalSpacer(30.dp, Modifier)
                ZMPrismSwitch(checked = true, onCheckedChange = {}, isError = true, enabled = false)
            }
        }
    }
}
