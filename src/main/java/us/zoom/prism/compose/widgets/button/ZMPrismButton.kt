/*
 * Draws the prism button on top of the Material 3 Button. The style and the variation decide
 * whether the container is filled, ButtonSizes picks a colour pair from the prism colours, and
 * ButtonSize supplies the minimum size, shape, padding and text metrics. The content is an
 * optional icon, a spacer and a text label, or a spinner while loading. ZMPrismIconButton maps its
 * narrower style and size enums onto these parameters and asks for icon-only content.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.ZMPrismColors
import us.zoom.proguard.PrismTheme

/** The colour type of a button (named "sizes" by its callers). */
enum class ButtonSizes {
    Primary, Secondary, ButtonSize, Tertiary, Danger, Ghost, Standard;

    /** Container and content colour of a filled button of this type. */
    internal fun colors(c: ZMPrismColors): Pair<Color, Color> = when (this) {
        Primary, Standard -> c.brand to c.onBrand
        Secondary -> c.backgroundSurface to c.contentPrimary
        // Written qualified so that it names this entry and not the ButtonSize type used by the
        // button's size parameter.
        ButtonSizes.ButtonSize -> c.background to c.brand
        // Tertiary and Ghost show no container even when filled, so only their content colour is
        // visible.
        Tertiary -> Color.Transparent to c.brand
        Danger -> c.danger to c.onBrand
        Ghost -> Color.Transparent to c.contentPrimary
    }
}

enum class ButtonStyle { Standard, FilledStyle, OutlinedStyle }

enum class ButtonContent { TextOnlyContent, IconTextContent, IconOnlyContent }

enum class ButtonVariations { Filled, Borderless }

enum class ZMPrismButtonStyle(internal val type: ButtonSizes) {
    Primary(ButtonSizes.Primary), Secondary(ButtonSizes.Secondary), Tertiary(ButtonSizes.Tertiary)
}

enum class ZMPrismButtonSize(internal val size: ButtonSize) {
    Large(ButtonSize.LargeButtonSize), Small(ButtonSize.SmallButtonSize)
}

/**
 * The prism button. Its callers name some things differently, so those parameters are aliases
 * that default to each other: [buttonSize] for [size], [buttonType] for [colors], [label] and
 * [title] for [text]. Outlined and borderless buttons draw no container and use the brand (or, for
 * [ButtonSizes.Danger], the danger) colour for their content. While [isLoading] it shows a spinner
 * and takes no clicks.
 */
@Composable
fun ZMPrismButton(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    style: ButtonStyle = ButtonStyle.Standard,
    content: ButtonContent = ButtonContent.TextOnlyContent,
    text: String = "",
    icon: ImageVector? = null,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Standard,
    buttonSize: ButtonSize = size,
    colors: ButtonSizes = ButtonSizes.Standard,
    buttonType: ButtonSizes = colors,
    variation: ButtonVariations = ButtonVariations.Filled,
    fontWeight: FontWeight = buttonSize.fontWeight,
    label: String = text,
    title: String = label,
) {
    val theme = PrismTheme.colors
    // For example, Standard style with the Filled variation is filled, while OutlinedStyle, or
    // FilledStyle with Borderless, draws no container.
    val filled = style != ButtonStyle.OutlinedStyle && variation != ButtonVariations.Borderless
    val (container, onContainer) = buttonType.colors(theme)
    // Text is hidden only when there is an icon and IconOnlyContent; IconOnlyContent with a null
    // icon still shows the text, so the button is never empty.
    val showText = icon == null || content != ButtonContent.IconOnlyContent
    // defaultMinSize keeps the size's minimum but lets the caller's modifier make the button
    // larger. Loading also disables the button, so no click fires while the spinner shows.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(buttonSize.minSize.width, buttonSize.minSize.height),
        enabled = enabled && !isLoading,
        shape = buttonSize.shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (filled) container else Color.Transparent,
            contentColor = when {
                // An unfilled button ignores its pair's content colour; an outlined Secondary
                // button, for example, draws brand text, not contentPrimary.
                filled -> onContainer
                buttonType == ButtonSizes.Danger -> theme.danger
                else -> theme.brand
            }
        ),
        border = if (style == ButtonStyle.OutlinedStyle) BorderStroke(1.dp, theme.border) else null,
        contentPadding = if (showText) buttonSize.padding else PaddingValues(0.dp),
    ) {
        // The spinner replaces the icon and the text. Because the button is disabled while
        // loading, Material sets LocalContentColor to its disabled content colour, and the spinner
        // is drawn in that colour.
        if (isLoading) {
            CircularProgressIndicator(Modifier.size(16.dp), LocalContentColor.current, strokeWidth = 2.dp)
        } else {
            // TextOnlyContent drops a given icon; IconTextContent with an icon draws the icon, an
            // 8dp spacer, then the text.
            if (icon != null && content != ButtonContent.TextOnlyContent) {
                // When text is shown it already labels the button, so the icon gets no
                // description; an icon-only button uses title as its description.
                Icon(icon, contentDescription = if (showText) null else title, modifier = Modifier.size(18.dp))
                if (showText) Spacer(Modifier.width(8.dp))
            }
            if (showText) {
                // title defaults to label and label defaults to text, so passing text alone sets
                // the label; when all three are left empty, an empty Text is still laid out.
                Text(title, fontSize = buttonSize.textSize, fontWeight = fontWeight, lineHeight = buttonSize.lineHeight)
            }
        }
    }
}

/** An icon-only prism button. */
@Composable
fun ZMPrismIconButton(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    style: ZMPrismButtonStyle = ZMPrismButtonStyle.Primary,
    size: ZMPrismButtonSize = ZMPrismButtonSize.Large,
    icon: ImageVector,
    onClick: () -> Unit,
) = ZMPrismButton(
    modifier, isLoading, content = ButtonContent.IconOnlyContent, icon = icon, onClick = onClick,
    size = size.size, colors = style.type
)
