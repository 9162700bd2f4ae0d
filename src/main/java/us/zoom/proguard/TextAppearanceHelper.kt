/*
 * Reads one attribute, the text font weight, either from a view's XML attributes with its default
 * style or from a text appearance resource, and passes any positive value to FontWeightHelper.
 */
package us.zoom.proguard

import android.util.AttributeSet
import android.widget.TextView

/** Applies the font weight (android:textFontWeight) of a view's attributes or text appearance. */
class TextAppearanceHelper(private val view: TextView) {
    private val weightAttr = intArrayOf(android.R.attr.textFontWeight)

    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, weightAttr, defStyleAttr, 0)
        // -1 marks an unset attribute; apply ignores it and zero alike, so the view keeps its
        // current weight.
        apply(a.getInt(0, -1))
        a.recycle()
    }

    fun applyTextAppearance(resId: Int) {
        val a = view.context.obtainStyledAttributes(resId, weightAttr)
        apply(a.getInt(0, -1))
        a.recycle()
    }

    private fun apply(weight: Int) {
        if (weight > 0) FontWeightHelper.setFontWeight(view, weight)
    }
}
