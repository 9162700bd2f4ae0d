/*
 * Sets a TextView's weight while keeping its typeface family. On API 28 and up the exact weight
 * and the italic style carry over; older APIs can only choose between bold and normal.
 */
package us.zoom.proguard

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import us.zoom.prism.text.ZMPrismText

object FontWeightHelper {
    /** Applies a font weight (100–900) to the view's typeface; before API 28, 600 and up is bold. */
    @JvmStatic
    fun setFontWeight(view: TextView, weight: Int) {
        // A view with no typeface set starts from Typeface.DEFAULT.
        val base = view.typeface ?: Typeface.DEFAULT
        view.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(base, weight, base.isItalic)
        } else {
            Typeface.create(base, if (weight >= ZMPrismText.WEIGHT_SEMIBOLD) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
