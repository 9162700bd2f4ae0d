/*
 * Translates tint-mode attribute integers into PorterDuff modes, e.g. 5 becomes SRC_IN; any value
 * outside the six listed yields defaultMode, which may be null.
 */
package us.zoom.proguard

import android.graphics.PorterDuff

object TintModeMapper {
    /** Maps a tint-mode attribute value (the values of the framework's tintMode enum) to its mode. */
    @JvmStatic
    fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? = when (value) {
        3 -> PorterDuff.Mode.SRC_OVER
        5 -> PorterDuff.Mode.SRC_IN
        9 -> PorterDuff.Mode.SRC_ATOP
        14 -> PorterDuff.Mode.MULTIPLY
        15 -> PorterDuff.Mode.SCREEN
        16 -> PorterDuff.Mode.ADD
        else -> defaultMode
    }
}
