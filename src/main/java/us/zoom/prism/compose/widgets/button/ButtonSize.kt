/*
 * Defines a closed set of button size presets as singleton objects, each fixing padding, text
 * size, font weight, line height, minimum size and corner shape together. Callers pick one preset
 * and read all six values from it, and the companion exposes the medium preset as the default.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Define sealed class for Button Sizes
sealed class ButtonSize {
    abstract val padding: PaddingValues
    abstract val textSize: TextUnit
    abstract val fontWeight: FontWeight
    abstract val lineHeight: TextUnit
    /**
     * Square in every preset: 48, 40 and 32 dp for large, medium and small. Because vertical
     * padding is zero, this sets the button's height.
     */
    abstract val minSize: DpSize
    abstract val shape: Shape

    // Large Button Size
    object LargeButtonSize : ButtonSize() {
        /**
         * Getters build a new PaddingValues or shape on each read rather than storing one.
         */
        override val padding get() = PaddingValues(horizontal = 24.dp, vertical = 0.dp)
        override val textSize get() = 16.sp
        override val fontWeight get() = FontWeight.W600
        override val lineHeight get() = 24.sp
        override val minSize get() = DpSize(48.dp, 48.dp)
        override val shape: Shape get() = RoundedCornerShape(12.dp)
    }

    // Medium Button Size
    object MediumButtonSize : ButtonSize() {
        override val padding get() = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
        override val textSize get() = 14.sp
        override val fontWeight get() = FontWeight.W600
        override val lineHeight get() = 20.sp
        override val minSize get() = DpSize(40.dp, 40.dp)
        override val shape: Shape get() = RoundedCornerShape(10.dp)
    }

    // Small Button Size
    object SmallButtonSize : ButtonSize() {
        /**
         * Shares text size, weight and line height with the medium preset; only padding, minimum
         * size and corner radius shrink.
         */
        override val padding get() = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
        override val textSize get() = 14.sp
        override val fontWeight get() = FontWeight.W600
        override val lineHeight get() = 20.sp
        override val minSize get() = DpSize(32.dp, 32.dp)
        override val shape: Shape get() = RoundedCornerShape(8.dp)
    }

    companion object {
        val Standard: ButtonSize get() = MediumButtonSize
    }
}
