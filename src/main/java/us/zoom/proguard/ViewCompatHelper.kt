/*
 * Window-insets, background and layout-direction helpers callable from Java; the insets listener
 * is handled with the view's starting padding so that later passes can work from fixed values.
 */
package us.zoom.proguard

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewCompatHelper {
    /** Calls [listener] with each window insets the view receives and the view's initial padding. */
    @JvmStatic
    fun setOnApplyWindowInsetsListener(view: View, listener: (View, WindowInsetsCompat, InsetsParamsHolder) -> Unit) {
        // Captured before any insets arrive, so padding the listener sets later is never mistaken
        // for the original.
        val initialPadding = InsetsParamsHolder(view)
        // Kind 19: after the kinds ListenerAdapter's branches use; onApplyWindowInsets ignores the kind.
        ViewCompat.setOnApplyWindowInsetsListener(view, media.analytics.ListenerAdapter(19, listener, initialPadding))
    }

    @JvmStatic
    fun applyInsets(
        listener: (View, WindowInsetsCompat, InsetsParamsHolder) -> Unit,
        initialPadding: InsetsParamsHolder,
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // The listener gets a copy of the insets, and the original is returned unchanged, so
        // nothing is consumed on the listener's behalf.
        listener(view, WindowInsetsCompat(insets), initialPadding)
        return insets
    }

    @JvmStatic
    fun applyBackground(view: View, helper: BackgroundDrawableHelper) {
        view.background = helper.drawable
    }

    @JvmStatic
    fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
