/*
 * Draws a tip banner in Compose: a centered row with an optional leading icon and a message whose
 * text is announced to accessibility services. ZmBaseTip takes its colors explicitly, while
 * ZmNormalTip reads them from LocalZMPrismColors, which the preview supplies by wrapping it in
 * ZMPrismTheme.
 */
package us.zoom.uinova.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeMode
import us.zoom.proguard.HorizontalSpacer

@Preview(
    name = "PreviewZmBaseTip",
    showBackground = true,
    showSystemUi = false,
    locale = "en",
)
@Composable
fun PreviewZmNormalTip() {
    ZMPrismTheme(ZMPrismThemeMode.Default) {
        ZmNormalTip(message = "This is a tip")
    }
}

@Composable
fun ZmBaseTip(
    modifier: Modifier = Modifier,
    message: String,
    containerColor: Color,
    textColor: Color,
    iconStart: @Composable (() -> Unit)? = null,
) {
    // Background is applied before padding, so the container color also fills the 8dp padding
    // around the content.
    Row(
        modifier = modifier
            .background(containerColor)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 如果有 Start icon，则先显示
        iconStart?.let {
            it()
            // The spacer sits inside the let, so no gap is left when iconStart is null.
            HorizontalSpacer(8.dp, Modifier)
        }
        // 显示文本
        Text(
            modifier = Modifier.clearAndSetSemantics {
                contentDescription = message
                // Assertive live region makes message changes be announced right away,
                // interrupting current speech.
                liveRegion = LiveRegionMode.Assertive
            },
            text = message,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    }
}

@Composable
fun ZmNormalTip(
    modifier: Modifier = Modifier,
    message: String,
    iconStart: @Composable (() -> Unit)? = null,
) {
    // Colors come from the current theme at each recomposition.
    ZmBaseTip(
        modifier = modifier,
        message = message,
        containerColor = LocalZMPrismColors.current.tipBackgroundColor(),
        textColor = LocalZMPrismColors.current.tipTextColor(),
        iconStart = iconStart
    )
}
