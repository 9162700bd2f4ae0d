/*
 * Builds a Material shape drawable for a view's background. The constructor reads the fill from
 * the styled attributes. The corner setters each replace the whole shape model, so every call
 * drops any corner sizes set earlier.
 */
package us.zoom.proguard

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * A shaped background: its fill is android:backgroundTint of the view's style, its corners are set
 * in code.
 */
class BackgroundDrawableHelper(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
    val drawable = MaterialShapeDrawable()

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.backgroundTint), defStyleAttr, defStyleRes)
        // The color list is null when neither attrs nor the styles give a backgroundTint.
        drawable.fillColor = a.getColorStateList(0)
        // The typed array is recycled once its single value has been read.
        a.recycle()
    }

    fun setFillColor(color: ColorStateList?) {
        drawable.fillColor = color
    }

    fun setCornerRadius(radius: Float) {
        // The radius is in pixels, so 8f gives every corner a radius of 8 px.
        drawable.shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(radius).build()
    }

    /** The order is topEnd, topStart, bottomStart, bottomEnd, as the button passes them. */
    fun setCornerRadii(topEnd: Float, topStart: Float, bottomStart: Float, bottomEnd: Float) {
        // Start maps to left and end maps to right, so topEnd 12f with the other three at 0 rounds
        // only the top-right corner.
        drawable.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopRightCornerSize(topEnd)
            .setTopLeftCornerSize(topStart)
            .setBottomLeftCornerSize(bottomStart)
            .setBottomRightCornerSize(bottomEnd)
            .build()
    }
}
