/*
 * Keeps a view's background tint across background changes. The applyAttributes method reads the
 * tint once from the view's attributes and stores it. Then setBackgroundResId swaps the drawable
 * and applies the stored tint to the new background.
 */
package us.zoom.proguard

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat

/** Owns a view's background and keeps its tint (android:backgroundTint) when it is replaced. */
class BackgroundTintHelper(private val view: View) {
    private var tint: ColorStateList? = null

    fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.backgroundTint), defStyleAttr, 0)
        tint = a.getColorStateList(0)
        a.recycle()
        applyTint()
    }

    fun setBackgroundResId(resId: Int) {
        // An id of 0 clears the background, and any other id is loaded through AppCompat, which
        // also inflates vector drawables.
        view.background = if (resId == 0) null else AppCompatResources.getDrawable(view.context, resId)
        applyTint()
    }

    private fun applyTint() {
        // A null tint leaves the view's existing tint untouched.
        if (tint != null) ViewCompat.setBackgroundTintList(view, tint)
    }
}
