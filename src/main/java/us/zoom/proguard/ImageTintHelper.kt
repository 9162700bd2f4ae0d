/*
 * applyAttributes reads the tint once from the view's XML attributes and stores it. setImageResId
 * then sets each new drawable and applies the stored tint again. With no tint in the attributes,
 * this class never changes the view's tint.
 */
package us.zoom.proguard

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.ImageViewCompat

/** Owns an image view's image and keeps its tint (app:tint or android:tint) when it is replaced. */
class ImageTintHelper(private val view: ImageView) {
    private var tint: ColorStateList? = null

    fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(
            attrs, intArrayOf(android.R.attr.tint, androidx.appcompat.R.attr.tint), defStyleAttr, 0)
        // The indices follow the array above: index 1, app:tint, wins over index 0, android:tint.
        tint = a.getColorStateList(1) ?: a.getColorStateList(0)
        a.recycle()
        applyTint()
    }

    fun setImageResId(resId: Int) {
        // Resource id 0 clears the image instead of looking up a drawable.
        view.setImageDrawable(if (resId == 0) null else AppCompatResources.getDrawable(view.context, resId))
        applyTint()
    }

    private fun applyTint() {
        if (tint != null) ImageViewCompat.setImageTintList(view, tint)
    }
}
