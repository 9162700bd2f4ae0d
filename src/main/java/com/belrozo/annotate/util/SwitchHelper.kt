/*
 * Animates a switch between two annotation views inside a parent view, resizing the bar-state view
 * along one axis while cross-fading the pair. switchViews builds a start Rect from the parent
 * margins and fromSize, derives a target Rect from a FixSide anchor via getToRectByFixSide, and
 * clamps it to maxRect in adjustToRect. It then starts a SwitchAnimator whose update listener
 * calls updateParamByFraction on every frame. Rect's locTarget, sizeTarget and locToTarget read
 * top, height and bottom when vertical and left, width and right otherwise, so one code path
 * serves both orientations. runningAnimator and isShowSwitchAnimator keep the switch's state
 * between calls.
 */
package com.belrozo.annotate.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.View.generateViewId
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belrozo.annotate.enums.AnnotateUIState
import us.zoom.proguard.Logger
import us.zoom.videomeetings.R

class SwitchHelper {
    
    companion object {
        private const val TAG = "SwitchHelper"
        /**
         * Fraction of the layout's length treated as an edge band: 0.2 makes the first and last
         * 20% count as sides, which both getDefaultFixSide and addDebugLine rely on.
         */
        const val DEFAULT_SIDE_OFFSET_SCALE = 0.2f
        /**
         * Overlays four 1-pixel guide lines that mark the edge bands getDefaultFixSide uses: red
         * verticals near 20% and 80% of the width, blue horizontals near 20% and 80% of the
         * height. The views are added before the ConstraintSet is cloned so that the clone already
         * contains them.
         */
        @JvmStatic
        fun addDebugLine(context: Context, constraintLayout: ConstraintLayout) {
            val tvHorLeft = View(context)
            // ConstraintSet addresses views only by id, so each guide view needs a generated one.
            tvHorLeft.id = generateViewId()
            tvHorLeft.setBackgroundColor(Color.RED)
            tvHorLeft.layoutParams = ConstraintLayout.LayoutParams(1, ConstraintLayout.LayoutParams.MATCH_PARENT)
            val tvHorRight = View(context)
            tvHorRight.id = generateViewId()
            tvHorRight.setBackgroundColor(Color.RED)
            tvHorRight.layoutParams = ConstraintLayout.LayoutParams(1, ConstraintLayout.LayoutParams.MATCH_PARENT)
            val tvVerTop = View(context)
            tvVerTop.id = generateViewId()
            tvVerTop.setBackgroundColor(Color.BLUE)
            tvVerTop.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 1)
            val tvVerBottom = View(context)
            tvVerBottom.id = generateViewId()
            tvVerBottom.setBackgroundColor(Color.BLUE)
            tvVerBottom.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 1)
            constraintLayout.addView(tvHorLeft)
            constraintLayout.addView(tvHorRight)
            constraintLayout.addView(tvVerTop)
            constraintLayout.addView(tvVerBottom)
            ConstraintSet().apply {
                clone(constraintLayout)
                connect(tvHorLeft.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(tvHorLeft.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(tvHorLeft.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvHorLeft.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                // Constrained to both parent edges, so the bias places the 1-pixel line at 20% of
                // the free space, for example 0.2 * (1000 - 1) ≈ 200 px in a 1000 px wide layout.
                getConstraint(tvHorLeft.id).run {
                    layout.horizontalBias = DEFAULT_SIDE_OFFSET_SCALE
                }
                connect(tvHorRight.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(tvHorRight.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(tvHorRight.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvHorRight.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                getConstraint(tvHorRight.id).run {
                    layout.horizontalBias = 1- DEFAULT_SIDE_OFFSET_SCALE
                }
                connect(tvVerTop.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvVerTop.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(tvVerTop.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(tvVerTop.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                setVerticalBias(tvVerTop.id, DEFAULT_SIDE_OFFSET_SCALE)
                connect(tvVerBottom.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(tvVerBottom.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(tvVerBottom.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(tvVerBottom.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                setVerticalBias(tvVerBottom.id, 1-DEFAULT_SIDE_OFFSET_SCALE)
            }.applyTo(constraintLayout)
        }

        /**
         * Chooses an anchor from the position on the active axis only, so a vertical layout never
         * yields LEFT or RIGHT. Example, horizontal with layoutWidth 1000: x 150 is below 200 and
         * gives LEFT; x 850 is above 800 and gives RIGHT; x 500 gives CENTER. The comparisons are
         * strict, so x exactly 200 or 800 also gives CENTER.
         */
        fun getDefaultFixSide(isVertical: Boolean, x: Float, y: Float, layoutWidth: Int, layoutHeight: Int) : FixSide {
            if (isVertical) {
                if (y < layoutHeight * DEFAULT_SIDE_OFFSET_SCALE) {
                    return FixSide.TOP
                }else if (y > layoutHeight * (1 - DEFAULT_SIDE_OFFSET_SCALE)) {
                    return FixSide.BOTTOM
                }
            }else {
                if (x < layoutWidth * DEFAULT_SIDE_OFFSET_SCALE) {
                    return FixSide.LEFT
                }else if (x > layoutWidth * (1 - DEFAULT_SIDE_OFFSET_SCALE)) {
                    return FixSide.RIGHT
                }
            }
            return FixSide.CENTER
        }
    }

    /**
     * Set to the newest animator on every switchViews call, so callers can reach the switch now in
     * progress.
     */
    var runningAnimator : SwitchAnimator? = null
    /**
     * True from onAnimationStart until onAnimationEnd, and that callback also runs after a cancel.
     */
    var isShowSwitchAnimator = false

    /**
     * The edge of the start rect that the target rect stays aligned to; CENTER keeps both centres
     * equal instead.
     */
    enum class FixSide {
        TOP, BOTTOM, LEFT, RIGHT, CENTER
    }
    /**
     * Returns without effect if any of the three views is null. parentMargin[0] and [1] are read
     * as the parent's current left and top, so the array needs at least two entries.
     * finishCallback runs only when the animation ends without being cancelled.
     */
    @SuppressLint("ResourceType")
    fun switchViews(fromState : AnnotateUIState, toState : AnnotateUIState,
        parentView: View?, fromView: View?, toView: View?,
        fromSize: Size, toSize: Size,
        maxRect: Rect,
        isVertical: Boolean,
        fixSide: FixSide,
        parentMargin: Array<Int>,
        finishCallback : ((AnnotateUIState, AnnotateUIState)->Unit)?) {
        if (parentView == null || fromView == null || toView == null) {
            return
        }
        val context = parentView.context
        // Inset applied at each end when a size is clamped to maxRect.
        val iconMargin = context.resources.getDimensionPixelSize(R.dimen.zm_anno_menu_bar_icon_margin)

        val from = Rect(isVertical,
            parentMargin[0],
            parentMargin[1],
            fromSize.width,
            fromSize.height)

        // Whichever view shows the bar state is the one that gets resized: toView when switching
        // into a bar, otherwise fromView.
        val biggerView = if (toState.isBar()) toView else fromView
        val toRect = getToRectByFixSide(fixSide, isVertical, from, toSize)
        // adjustToRect can change toRect and the size of from, so it must run before the update
        // listener captures both.
        val isFinalAdjust = adjustToRect(toRect, maxRect, from, iconMargin)

        val params = biggerView.layoutParams as? MarginLayoutParams
        // The resize starts from the view's current margin on the active axis, or from 0 when its
        // params carry no margins.
        val fromMargin = if (isVertical) params?.topMargin ?: 0 else params?.leftMargin ?: 0
        // The margin grows to iconMargin only when the target size was clamped, which insets the
        // clamped bar at both ends; otherwise it shrinks to 0.
        val targetMargin = if (isFinalAdjust) iconMargin else 0
        Logger.e(
            TAG,
            "fromSize=$fromSize toSize=$toSize maxRect=$maxRect parentMarginLeft=${parentMargin[0]} parentMarginTop=${parentMargin[1]} fixSide=${fixSide}"
        )

        val animator = SwitchAnimator(fromState, toState).apply {
            setFloatValues(0f, 1f)
            // A switch into or out of a gone state lasts 1 ms, so it looks instant but still
            // passes through the start and end listeners that set visibility and fire the
            // callback.
            setDuration(if (toState.isGone() or fromState.isGone()) 1L else 300L)
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                updateParamByFraction(
                    from, toRect, animation.animatedFraction, fromMargin, targetMargin,
                    biggerView,
                    isVertical,
                    parentView,
                    fromView, toView)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Per-animator flag, cleared on start, that lets onAnimationEnd tell a cancel
                // apart from normal completion.
                var isAnimatorCancel = false
                override fun onAnimationCancel(animation: Animator) {
                    isAnimatorCancel = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    //播放完成、或被cancel终止的时候都会被回调
                    fromView.visibility = GONE
                    // After either kind of end, fromView is hidden and toView stays visible unless
                    // the target state is gone.
                    toView.visibility = if (!toState.isGone()) VISIBLE else GONE
                    Logger.e(TAG, "biggerView height=${biggerView.height} width=${biggerView.width} parent marginTop=${(parentView.layoutParams as? MarginLayoutParams)?.topMargin?:0} marginLeft=${(parentView.layoutParams as? MarginLayoutParams)?.leftMargin?:0}")
                    Logger.e(TAG, "onAnimationEnd toState=$toState isAnimatorCancel=$isAnimatorCancel")
                    isShowSwitchAnimator = false
                    if (!isAnimatorCancel) {
                        finishCallback?.invoke(fromState, toState)
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimatorCancel = false
                    isShowSwitchAnimator = true
                    // toView is made transparent before it becomes visible, so it fades in from
                    // the first frame instead of flashing at full alpha.
                    toView.alpha = 0f
                    toView.visibility = VISIBLE
                }
            })
        }
        runningAnimator = animator
        animator.start()

    }

    /**
     * Target rect with toSize, aligned to from. Example on the horizontal axis with from.left 100,
     * from.width 400 and toSize.width 200: CENTER gives left 200, RIGHT gives 500 - 200 = 300, and
     * LEFT gives 100. TOP matches LEFT, and BOTTOM aligns the bottoms.
     */
    private fun getToRectByFixSide(
        fixSide: FixSide,
        isVertical: Boolean,
        from: Rect,
        toSize: Size
    ) = when (fixSide) {
        FixSide.CENTER -> {
            Rect(
                isVertical,
                (from.left + from.width/2f - toSize.width/2f).toInt(),
                (from.top + from.height/2f - toSize.height/2f).toInt(),
                toSize.width,
                toSize.height
            )
        }
        FixSide.RIGHT -> {
            Rect(
                isVertical,
                from.right - toSize.width,
                from.top,
                toSize.width,
                toSize.height
            )
        }
        FixSide.LEFT -> {
            Rect(
                isVertical,
                from.left,
                from.top,
                toSize.width,
                toSize.height
            )
        }
        FixSide.TOP -> {
            Rect(
                isVertical,
                from.left,
                from.top,
                toSize.width,
                toSize.height
            )
        }
        FixSide.BOTTOM -> {
            Rect(
                isVertical,
                from.left,
                from.bottom - toSize.height,
                toSize.width,
                toSize.height
            )
        }
    }

    /**
     * Fits toRect inside maxRect on the active axis with a 3 px tolerance; returns true only when
     * toRect's size had to be clamped. Example, horizontal, maxRect left 0 and width 1000, toRect
     * left 900 and width 200: its right edge 1100 exceeds 997, so left becomes 900 - 100 = 800. A
     * left edge below -3 is reset to 0. A width above 997 becomes 1000 - 2 * iconMargin. from's
     * size is clamped the same way but does not change the result.
     */
    private fun adjustToRect(
        toRect: Rect,
        maxRect: Rect,
        from: Rect,
        iconMargin: Int
    ): Boolean {
        var isFinalAdjust = false
        if ((toRect.locToTarget) > ((maxRect.locToTarget) - 3)) {
            toRect.locTarget = toRect.locTarget - (toRect.locToTarget - (maxRect.locToTarget))
        }
        if (toRect.locTarget < maxRect.locTarget - 3) {
            toRect.locTarget = maxRect.locTarget
        }
        if(from.sizeTarget > maxRect.sizeTarget - 3) {
            from.sizeTarget = maxRect.sizeTarget - iconMargin*2
        }
        if(toRect.sizeTarget > maxRect.sizeTarget - 3) {
            toRect.sizeTarget = maxRect.sizeTarget - iconMargin*2
            isFinalAdjust = true
        }
        return isFinalAdjust
    }

    /**
     * Linear interpolation, start + fraction * (end - start) truncated to Int, using the fraction
     * after the interpolator. Example: size 400 to 200 at fraction 0.25 gives 350. Size and
     * margins go to biggerView, position goes to the parent's top or left margin, and the two
     * alphas cross-fade.
     */
    private fun updateParamByFraction(from: Rect,
                              toRect: Rect,
                              fraction: Float,
                              fromMargin: Int,
                              targetMargin: Int,
                              biggerView: View,
                              isVertical: Boolean,
                              parentView: View,
                              fromView: View,
                              toView: View
    ) {
        val size = (from.sizeTarget + fraction * (toRect.sizeTarget - from.sizeTarget)).toInt()
        val margin = (fromMargin + fraction * (targetMargin - fromMargin)).toInt()

        (biggerView.layoutParams as MarginLayoutParams).apply {
            if (isVertical) {
                height = size
                topMargin = margin
                bottomMargin = margin
            }else {
                width = size
                leftMargin = margin
                rightMargin = margin
            }
        }.let {
            // Assigning the params back makes the view request a new layout; changing the fields
            // in place does not.
            biggerView.layoutParams = it
        }
        val curLoc = (from.locTarget + fraction * (toRect.locTarget - from.locTarget)).toInt()
        // Logs the final values once, on the frame where the fraction reaches 1.
        if (fraction == 1f) {
            Logger.e(TAG, "list size from=${from.sizeTarget} to=${toRect.sizeTarget} list margin from=${fromMargin} to=${targetMargin} parentMargin from=${from.locTarget} to=${toRect.locTarget}")
        }
        (parentView.layoutParams as MarginLayoutParams).apply {
            if (isVertical) {
                topMargin = curLoc
            }else {
                leftMargin = curLoc
            }
        }.let {
            parentView.layoutParams = it
        }

        fromView.alpha = 1- fraction
        toView.alpha = fraction
    }

    /**
     * Mutable width and height pair; update and swap change this instance in place, so every
     * holder of it sees the new values.
     */
    @StabilityInferred(parameters = 0)
    class Size (
        var width: Int,
        var height: Int,
    ) {
        fun update(width: Int, height: Int) {
            this.width = width
            this.height = height
        }

        fun swap() {
            val temp = this.width
            this.width = this.height
            this.height = temp
        }

        override fun toString(): String {
            return "width=$width height=$height"
        }
    }

    /**
     * Rectangle whose isVeritical flag, fixed at construction, decides which fields locTarget and
     * sizeTarget read and write. right and bottom are computed, so changing left, top or a size
     * moves them, and locToTarget is the far edge on the active axis.
     */
    @StabilityInferred(parameters = 0)
    class Rect (
        val isVeritical: Boolean,
        var left: Int,
        var top: Int,
        var width: Int,
        var height: Int)
    {
        val right: Int
            get() {
                return left + width
            }
        val bottom: Int
            get() {
                return top + height
            }
        var locTarget: Int
            get() {
                return if (isVeritical) top else left
            }
            set(value) {
                if (isVeritical) top = value else left = value
            }
        var sizeTarget: Int
            get() {
                return if (isVeritical) height else width
            }
            set(value) {
                if (isVeritical) height = value else width = value
            }
        val locToTarget: Int
            get() {
                return if (isVeritical) bottom else right
            }

        override fun toString(): String {
            return "isVeritical=$isVeritical left=$left top=$top width=$width height=$height"
        }
    }

    /**
     * ValueAnimator that also records the pair of states being switched, so a holder of
     * runningAnimator can tell which transition it belongs to.
     */
    @StabilityInferred(parameters = 0)
    class SwitchAnimator(
        val aniFromState: AnnotateUIState,
        val aniToState: AnnotateUIState
    ) : ValueAnimator()
}
