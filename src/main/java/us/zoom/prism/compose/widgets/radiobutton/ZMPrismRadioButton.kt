/*
 * Renders a Material 3 radio button in Prism colours: brand when selected and secondary content
 * when not. The caller holds the selected state and must change checkedState in onClick for the
 * button to change.
 */
package us.zoom.prism.compose.widgets.radiobutton

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.PrismTheme

@Composable
fun ZMPrismRadioButton(modifier: Modifier = Modifier, checkedState: Boolean, onClick: () -> Unit) {
    val colors = PrismTheme.colors
    RadioButton(
        selected = checkedState,
        onClick = onClick,
        modifier = modifier,
        colors = RadioButtonDefaults.colors(selectedColor = colors.brand, unselectedColor = colors.contentSecondary)
    )
}
