/*
 * Forwards each animation frame to ZMPrismBottomSheetDialog.updateHandleHeight, passing the
 * dialog, the base height and the shared height difference held in an IntRef.
 */
package us.zoom.prism.bottomsheet

import android.animation.ValueAnimator

import kotlin.jvm.internal.Ref

class BottomSheetHeightUpdateListener(
    @JvmField val dialog: ZMPrismBottomSheetDialog,
    @JvmField val heightDiff: Ref.IntRef,
    @JvmField val baseHeight: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        ZMPrismBottomSheetDialog.updateHandleHeight(dialog, baseHeight, heightDiff, animation)
    }
}
