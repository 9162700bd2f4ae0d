/*
 * Inflates the multitasking sheet's layout and looks up its key views once, returning them as
 * typed fields so the container does not search the tree again. The only way to get a binding is
 * the inflate factory, so every binding's fields come from one inflated tree.
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import us.zoom.videomeetings.R

/** View binding of zm_multitasking_view_container, the sheet that ZmMultitaskingViewContainer holds. */
class MultitaskingViewContainerBinding private constructor(
    val root: ViewGroup,
    val pullBarContainer: View,
    val multitaskingTitleContainer: ViewGroup,
    val bottomSheetContentContainer: View,
    val containerRoot: View,
    val fragmentLoadingText: View,
) {
    /**
     * Each !! makes a layout that lacks one of these ids fail at inflate time with a
     * NullPointerException, not later when the view is used.
     */
    companion object {
        /**
         * Inflated against a throwaway parent so the root keeps the layout's width and height; the
         * container adds it to itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MultitaskingViewContainerBinding {
            // The cast fails with ClassCastException if the layout's root is not a ViewGroup.
            val root = inflater.inflate(
                R.layout.zm_multitasking_view_container,
                FrameLayout(inflater.context),
                false,
            ) as ViewGroup
            // Argument order must match the constructor's parameter order, since every parameter
            // is a plain View or ViewGroup.
            return MultitaskingViewContainerBinding(
                root,
                root.findViewById<View>(R.id.pullBarContainer)!!,
                root.findViewById<ViewGroup>(R.id.multitaskingTitleContainer)!!,
                root.findViewById<View>(R.id.bottomSheetContentContainer)!!,
                root.findViewById<View>(R.id.containerRoot)!!,
                root.findViewById<View>(R.id.fragmentLoadingText)!!,
            )
        }
    }
}
