/*
 * Lays out a two-row preview of ZMPrismButton on the theme background: a filled row, then an
 * outlined row, each going through text-only, icon-and-text and icon-only content. Every button
 * gets the same label and Home icon, plus an onClick taken from a named handler value. One spacing
 * value sets every gap, so changing it moves the whole grid evenly. Nothing here holds state, so
 * each composition lays out the same eight buttons.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.proguard.HorizontalSpacer
import us.zoom.proguard.PrismTheme
import us.zoom.proguard.VerticalSpacer

/**
 * Shows a grid of buttons: one row per style, one column per content type.
 */
@Composable
fun ZMPrismButtonPreview() {
    // One value sets both the gap between buttons in a row and the gap between rows.
    val spacingBetweenButtons = 10f // Spacing between buttons and between rows

    // The Column has no size modifier, so it wraps its widest row. The background therefore covers
    // only the buttons' area. Arrangement.Top only matters if a parent makes the Column taller.
    Column(
        modifier = Modifier.background(PrismTheme.colors.background),
        verticalArrangement = Arrangement.Top
    ) {
        // CenterVertically puts the text-only, icon-and-text and icon-only buttons on one midline
        // even if their heights differ.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Text and icon are passed to every button, whatever content type it shows.
            ZMPrismButton(
                Modifier,
                style = ButtonStyle.FilledStyle,
                content = ButtonContent.TextOnlyContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonLambda3Group1Button1
            )

            // The same spacing value goes to all three gaps in each row, so 10f gives three equal
            // gaps between four buttons.
            HorizontalSpacer(spacingBetweenButtons, Modifier)

            // Second column: icon and text together. Apart from onClick, it differs from its left
            // neighbour only in content.
            ZMPrismButton(
                Modifier,
                style = ButtonStyle.FilledStyle,
                content = ButtonContent.IconTextContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonLambda3Group1Button2
            )

            HorizontalSpacer(spacingBetweenButtons, Modifier)

            // Third column: icon-only content. The text argument is still passed.
            ZMPrismButton(
                Modifier,
                style = ButtonStyle.FilledStyle,
                content = ButtonContent.IconOnlyContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonLambda3Group1Button3
            )

            HorizontalSpacer(spacingBetweenButtons, Modifier)

            // Same as the button before it except that isLoading = false is passed explicitly.
            ZMPrismButton(
                Modifier,
                isLoading = false,
                style = ButtonStyle.FilledStyle,
                content = ButtonContent.IconOnlyContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonLambda3Group1Button4
            )
        }

        // Add VerticalSpacer for additional spacing between rows
        VerticalSpacer(spacingBetweenButtons, Modifier)

        // Mirrors the first row's four content types, using the outlined style.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The outlined text-only button sits under the filled one because both rows keep the
            // same content order.
            ZMPrismButton(
                Modifier,
                style = ButtonStyle.OutlinedStyle,
                content = ButtonContent.TextOnlyContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonLambda3Group2Button1
            )

            HorizontalSpacer(spacingBetweenButtons, Modifier)

            ZMPrismButton(
                Modifier,
                style = ButtonStyle.OutlinedStyle,
                content = ButtonContent.IconTextContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonLambda3Group2Button2
            )

            HorizontalSpacer(spacingBetweenButtons, Modifier)

            // This button and the next take their onClick values from the ZMPrismButtonRow2Click
            // series. The other six buttons use the ZMPrismButtonLambda3 series.
            ZMPrismButton(
                Modifier,
                style = ButtonStyle.OutlinedStyle,
                content = ButtonContent.IconOnlyContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonRow2Click3
            )

            HorizontalSpacer(spacingBetweenButtons, Modifier)

            // Differs from the previous button only by passing isLoading = false explicitly.
            ZMPrismButton(
                Modifier,
                isLoading = false,
                style = ButtonStyle.OutlinedStyle,
                content = ButtonContent.IconOnlyContent,
                text = "Label",
                icon = Icons.Filled.Home,
                onClick = ZMPrismButtonRow2Click4
            )
        }
    }
}
