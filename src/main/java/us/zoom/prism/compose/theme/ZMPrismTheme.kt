/*
 * Defines the prism colour set, provides it through a CompositionLocal, and builds a light
 * Material 3 colour scheme from it. ZMPrismTheme installs the chosen mode's ZMPrismColors for
 * readers of LocalZMPrismColors and wraps content in MaterialTheme, so prism and Material widgets
 * below draw from one colour set. Readers outside any ZMPrismTheme get the Default colours.
 */
package us.zoom.prism.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The prism colours that the widgets read. */
@Immutable
class ZMPrismColors(
    val background: Color = Color.White,
    val backgroundDefault: Color = Color.White,
    val backgroundSurface: Color = Color(0xFFF2F3F5),
    val contentPrimary: Color = Color(0xFF15191E),
    val contentSecondary: Color = Color(0xFF5E6670),
    val border: Color = Color(0xFFDCDFE4),
    val brand: Color = Color(0xFF1F5EDB),
    val onBrand: Color = Color.White,
    val danger: Color = Color(0xFFD4342C),
    val progressIndicatorColor: Color = brand,
) {
    fun background(): Color = background

    /** A tip is a dark banner with light text. */
    fun tipBackgroundColor(): Color = contentPrimary

    /**
     * With the default colours, a tip is white text on 0xFF15191E.
     */
    fun tipTextColor(): Color = background
}

/** The theme's one mode; the callers name it by the aliases below. */
enum class ZMPrismThemeMode(internal val colors: ZMPrismColors) {
    Default(ZMPrismColors())
}

typealias ZMPrismThemeVariant = ZMPrismThemeMode
typealias ZMPrismThemeVariations = ZMPrismThemeMode
typealias ThemeType = ZMPrismThemeMode

/**
 * A static local, so providing a different value recomposes all content below it, not only the
 * composables that read it.
 */
val LocalZMPrismColors = staticCompositionLocalOf { ZMPrismThemeMode.Default.colors }

/** The same colours under the other names that callers read them by. */
val LocalZMPrismTheme = LocalZMPrismColors
/**
 * All three names are the same object, so a value provided under any one of them is read under all
 * three.
 */
val LocalPrismColors = LocalZMPrismColors

/**
 * Provides the prism colours, and a Material colour scheme made of them, to [content]. The four
 * selector parameters are one choice under the names the callers use; the last one given wins.
 */
@Composable
fun ZMPrismTheme(
    mode: ZMPrismThemeMode = ZMPrismThemeMode.Default,
    themeVariant: ZMPrismThemeVariant = mode,
    themeType: ThemeType = themeVariant,
    variation: ZMPrismThemeVariations = themeType,
    content: @Composable () -> Unit,
) {
    // Only variation is read. For example, ZMPrismTheme(mode = Default) flows mode to themeVariant
    // to themeType to variation. If a caller also passes themeType, variation takes that value
    // instead.
    val colors = variation.colors
    CompositionLocalProvider(LocalZMPrismColors provides colors) {
        // Roles not set here keep the lightColorScheme defaults; surface takes background, not
        // backgroundSurface.
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = colors.brand,
                onPrimary = colors.onBrand,
                background = colors.background,
                onBackground = colors.contentPrimary,
                surface = colors.background,
                onSurface = colors.contentPrimary,
                error = colors.danger,
            ),
            content = content
        )
    }
}
