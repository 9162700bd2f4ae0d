/*
 * Draws a themed three-state checkbox by passing the caller's state, enabled flag and click
 * callback to Material 3's TriStateCheckbox, with colors taken from the chosen CheckboxVariation.
 * A preview lays out six of them inside the Prism theme: one enabled row and one disabled row,
 * each showing off, on and indeterminate. The checkbox keeps no state of its own, so the caller
 * must change state in onClick or the box will look the same after a tap.
 */
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.ThemeType
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.proguard.PrismTheme

/**
 * The preview renders in English with a background and without system UI.
 */
@Composable
@Preview(locale = "en", showBackground = true, showSystemUi = false)
fun PreviewCheckbox() {

    // Wrapped in the theme so PrismTheme.colors and the variation colors have a theme to read
    // from.
    ZMPrismTheme(themeType = ThemeType.Default) {
        // The themed background lets the disabled colors be judged against the surface they will
        // sit on.
        Column(verticalArrangement = Arrangement.Top,
            modifier = Modifier.background(PrismTheme.colors.background)) {
            // The first row shows the enabled boxes in the order off, on and indeterminate, each
            // 10 dp apart.
            Row(horizontalArrangement = Arrangement.Start) {
                ZMCheckbox(
                    modifier = Modifier,
                    state = ToggleableState.Off,
                    variation = CheckboxVariation.Default,
                    onClick = {}
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMCheckbox(
                    modifier = Modifier,
                    state = ToggleableState.On,
                    variation = CheckboxVariation.Default,
                    onClick = {}
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMCheckbox(
                    modifier = Modifier,
                    state = ToggleableState.Indeterminate,
                    variation = CheckboxVariation.Default,
                    onClick = {}

                )
            }
            // The 10 dp gap between rows matches the spacing between boxes.
            Spacer(modifier = Modifier.height(10.dp))
            // The second row repeats the three states with enabled = false, so the variation's
            // disabled colors appear.
            Row(horizontalArrangement = Arrangement.Start, ) {
                ZMCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    state = ToggleableState.Off,
                    variation = CheckboxVariation.Default,
                    onClick = {}
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    state = ToggleableState.On,
                    variation = CheckboxVariation.Default,
                    onClick = {}
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    state = ToggleableState.Indeterminate,
                    variation = CheckboxVariation.Default,
                    onClick = {}
                )
            }
        }

    }
}

/**
 * Only state and onClick are required; enabled defaults to true and variation to Default.
 */
@Composable
fun ZMCheckbox(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    variation: CheckboxVariation = CheckboxVariation.Default,
    state: ToggleableState,
    onClick: () -> Unit) {
    // The variation alone decides the colors, since this function takes no color override.
    val zmPrismCheckboxDefaults : CheckboxColors = variation.colors()
    // onClick gets no new state, so the caller picks the next ToggleableState (for example Off to
    // On) and passes it back in.
    TriStateCheckbox(
        modifier = modifier,
        state = state,
        enabled = enabled,
        onClick = onClick,
        colors = zmPrismCheckboxDefaults,
    )
}
