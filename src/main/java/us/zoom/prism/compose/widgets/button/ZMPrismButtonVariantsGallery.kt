/*
 * Draws a gallery of ZMPrismButton variants on the theme background. It has two rows of button
 * types at one shared size, a row of Primary buttons at Large, Medium and Small, the same three
 * disabled, and one full-width Primary button at the bottom. The locals at the top of invoke feed
 * every call, so the label, spacing, arrangements and default size are each changed in one place.
 * All values are fixed and every click handler is empty, so each composition gives the same four
 * rows and final button.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.proguard.HorizontalSpacer
import us.zoom.proguard.PrismTheme
import us.zoom.proguard.VerticalSpacer

/**
 * 按钮预览：不同按钮类型、尺寸变体、禁用状态及填满宽度
 */
@Suppress("UnknownNullness")
internal object ZMPrismButtonVariantsGallery {
    /**
     * Shows every button variant in one Column: types, sizes, disabled state and full width. All
     * buttons share the text "Label" and empty click handlers.
     */
    @Composable
    fun invoke() {
        var arrangement = Arrangement.Top
        // Every Row takes this same horizontalArrangement. Start packs each row's buttons from the
        // leading edge, with only the spacers between them.
        var horizontalArrangement = Arrangement.Start
        // This is the empty Modifier companion, passed to each button unchanged. Only the last
        // button adds to it (fillMaxWidth), and only the Column adds a background.
        var modifier = Modifier
        // Read once here and used only for the Column background.
        val colors = PrismTheme.colors
        // Used by the two type rows and the full-width button only. The size and disabled rows set
        // their sizes explicitly, so changing this leaves them alone.
        var buttonSize = ButtonSize.LargeButtonSize
        // One label string serves all thirteen buttons, so the rows differ only in type, size and
        // enabled state.
        val label = "Label"
        // The one gap value for the whole preview: 10.0f becomes 10.dp between rows, and the same
        // value goes to every HorizontalSpacer and the final VerticalSpacer.
        var buttonSpacing: Float = 10.0f

        // With Arrangement.Top the rows stack from the top in source order. Any extra height stays
        // below the last button.
        Column(
            modifier = modifier.background(colors.background),
            verticalArrangement = arrangement
        ) {
            // Row#1：Primary + Secondary + ButtonSize
            Row(horizontalArrangement = horizontalArrangement) {
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = buttonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
                // A fresh Modifier is passed here rather than the local modifier, though both are
                // the empty Modifier companion.
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = buttonSize,
                    buttonType = ButtonSizes.Secondary,
                    label = label,
                    onClick = {}
                )
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                // ButtonSizes.ButtonSize is passed as buttonType as it stands. It takes the third
                // slot of Row 1, and Ghost sits in the same slot in Row 2.
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = buttonSize,
                    buttonType = ButtonSizes.ButtonSize,
                    label = label,
                    onClick = {}
                )
            }
            // The gaps between rows use Spacer with a height, while the gap before the full-width
            // button uses VerticalSpacer. All of them take their size from buttonSpacing.
            Spacer(modifier = Modifier.height(buttonSpacing.dp))
            // Row#2：Tertiary + Danger + Ghost
            Row(horizontalArrangement = horizontalArrangement) {
                // Row 2 differs from Row 1 only in buttonType. Size, label, spacing and
                // arrangement are the same.
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = buttonSize,
                    buttonType = ButtonSizes.Tertiary,
                    label = label,
                    onClick = {}
                )
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = buttonSize,
                    buttonType = ButtonSizes.Danger,
                    label = label,
                    onClick = {}
                )
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                // Ghost closes Row 2, so the first two rows together hold six button types, three
                // per row.
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = buttonSize,
                    buttonType = ButtonSizes.Ghost,
                    label = label,
                    onClick = {}
                )
            }
            // ── 尺寸变体 ────────────────────────────────────────────────
            Spacer(modifier = Modifier.height(buttonSpacing.dp))
            // buttonType is fixed to Primary, so only the size changes from left to right: Large,
            // Medium, Small.
            Row(horizontalArrangement = horizontalArrangement) {
                // LargeButtonSize is the same value buttonSize holds, so this button matches the
                // Primary button of Row 1.
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = ButtonSize.LargeButtonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                // Row uses its default Top vertical alignment, so the smaller Medium and Small
                // buttons sit flush with the top of the row, not centred.
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = ButtonSize.MediumButtonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                ZMPrismButton(
                    modifier = modifier,
                    buttonSize = ButtonSize.SmallButtonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
            }
            // ── 禁用状态（各尺寸） ────────────────────────────────────
            Spacer(modifier = Modifier.height(buttonSpacing.dp))
            // Same size order as the row above, with enabled = false. Each disabled button sits
            // directly under its enabled counterpart.
            Row(horizontalArrangement = horizontalArrangement) {
                ZMPrismButton(
                    modifier = modifier,
                    enabled = false,
                    buttonSize = ButtonSize.LargeButtonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
                // The disabled buttons use the same buttonSpacing as the enabled row above, so
                // they keep that row's gaps.
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                ZMPrismButton(
                    modifier = modifier,
                    enabled = false,
                    buttonSize = ButtonSize.MediumButtonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
                HorizontalSpacer(spacing = buttonSpacing, modifier = Modifier)
                ZMPrismButton(
                    modifier = modifier,
                    enabled = false,
                    buttonSize = ButtonSize.SmallButtonSize,
                    buttonType = ButtonSizes.Primary,
                    label = label,
                    onClick = {}
                )
            }
            // ── 填满宽度 ────────────────────────────────────────────────
            VerticalSpacer(spacing = buttonSpacing, modifier = Modifier)
            // fillMaxWidth takes the widest width the parent allows the Column. The Column then
            // grows to that width, so it becomes wider than the button rows.
            ZMPrismButton(
                modifier = modifier.fillMaxWidth(),
                buttonSize = buttonSize,
                buttonType = ButtonSizes.Primary,
                label = label,
                onClick = {}
            )
        }
    }
}
