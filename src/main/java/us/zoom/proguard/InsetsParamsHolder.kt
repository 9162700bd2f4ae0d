/*
 * Reads the four paddings once, when the holder is built, so later padding changes are not seen;
 * start and end follow the layout direction.
 */
package us.zoom.proguard

import android.view.View

/** A view's padding as it was before any window insets were applied. */
class InsetsParamsHolder(view: View) {
    val start = view.paddingStart
    val top = view.paddingTop
    val end = view.paddingEnd
    val bottom = view.paddingBottom
}
