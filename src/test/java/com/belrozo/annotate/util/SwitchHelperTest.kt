/*
 * Checks SwitchHelper's three entry points: the animated switch between two views in one parent,
 * the choice of the fixed side from a touch point, and the debug guide lines. switchViews is run
 * to its end by advancing the main looper's clock. The test then reads layout params, visibility,
 * alpha, the helper's animating flag and the states passed to the finish callback.
 * getDefaultFixSide and addDebugLine are called on the class directly.
 */
package com.belrozo.annotate.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belrozo.annotate.enums.AnnotateUIState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SwitchHelperTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and views.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Menu -> bar, fixed on the left: the bar grows to its target width, the group stays put. */
    @Test
    fun switchToBarEndsWithBarShownAndSized() {
        val root = FrameLayout(activity)
        val parent = FrameLayout(activity)
        val menu = View(activity)
        // Starts GONE so the test can see the switch show it.
        val bar = View(activity).apply { visibility = View.GONE }
        parent.addView(menu, FrameLayout.LayoutParams(200, 100))
        parent.addView(bar, FrameLayout.LayoutParams(200, 100))
        // The parent sits at left margin 100; with FixSide.LEFT it is expected to stay there while
        // the bar doubles in width.
        root.addView(parent, FrameLayout.LayoutParams(200, 100).apply { leftMargin = 100 })
        activity.setContentView(root)
        // Collects each from/to pair handed to the finish callback, so the test can require
        // exactly one call.
        val finished = mutableListOf<Pair<AnnotateUIState, AnnotateUIState>>()

        val helper = SwitchHelper()
        // Switches from the 200x100 menu to a 400x100 bar within bounds 0..1000 by 0..100; the
        // pair 100, 0 equals the parent's left and top margins.
        helper.switchViews(
            AnnotateUIState.MENU, AnnotateUIState.BAR, parent, menu, bar,
            SwitchHelper.Size(200, 100), SwitchHelper.Size(400, 100),
            SwitchHelper.Rect(false, 0, 0, 1000, 100), false, SwitchHelper.FixSide.LEFT,
            arrayOf(100, 0)
        ) { from, to -> finished += from to to }
        // Advancing the clock 400 ms runs the switch to its end, so the assertions see final
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        // The bar ends at the target width of 400, not the starting width of 200.
        assertEquals(400, bar.layoutParams.width)
        // Fixed on the left, the group's left edge stays at 100 while its content grows to the
        // right.
        assertEquals(100, (parent.layoutParams as FrameLayout.LayoutParams).leftMargin)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(1f, bar.alpha)
        assertEquals(View.GONE, menu.visibility)
        // The helper reports no running switch animation once it has finished.
        assertEquals(false, helper.isShowSwitchAnimator)
        // The callback fired once, with the states in the order passed to switchViews.
        assertEquals(listOf(AnnotateUIState.MENU to AnnotateUIState.BAR), finished)
    }

    /** The outer 20% on the active axis fixes that side, everything else is the center. */
    @Test
    fun fixSideFromTouchPoint() {
        // The screen is 1000 x 500; horizontal mode checks x against 200 and 800, vertical mode
        // checks y against 100 and 400, which are 20% and 80% of each side.
        val side = { vertical: Boolean, x: Float, y: Float -> SwitchHelper.getDefaultFixSide(vertical, x, y, 1000, 500) }
        assertEquals(SwitchHelper.FixSide.LEFT, side(false, 199f, 0f))
        // 200 is exactly 20% of 1000 and already counts as center, so the left zone is x < 200.
        // Likewise 800 is center, and the right zone starts above it.
        assertEquals(SwitchHelper.FixSide.CENTER, side(false, 200f, 0f))
        assertEquals(SwitchHelper.FixSide.CENTER, side(false, 800f, 0f))
        assertEquals(SwitchHelper.FixSide.RIGHT, side(false, 801f, 0f))
        // Vertical mode ignores x: 900 would be right in horizontal mode, but y 50 is below 100,
        // so the result is TOP.
        assertEquals(SwitchHelper.FixSide.TOP, side(true, 900f, 50f))
        assertEquals(SwitchHelper.FixSide.BOTTOM, side(true, 100f, 450f))
        // y 250 lies between 100 and 400, so the result is center even though x 50 is near the
        // left edge.
        assertEquals(SwitchHelper.FixSide.CENTER, side(true, 50f, 250f))
    }

    /** Four guide lines, red vertical at 20%/80% across, blue horizontal at 20%/80% down. */
    @Test
    fun debugLinesSitAtTheThresholds() {
        val layout = ConstraintLayout(activity)
        activity.setContentView(layout)

        // Adds four line views to the layout, which is why the test expects exactly four children.
        SwitchHelper.addDebugLine(activity, layout)

        assertEquals(4, layout.childCount)
        val lines = (0 until 4).map { layout.getChildAt(it) }
        // Cloning the layout into a ConstraintSet exposes each child's bias for the checks below.
        val set = ConstraintSet().apply { clone(layout) }
        assertEquals(listOf(Color.RED, Color.RED, Color.BLUE, Color.BLUE), lines.map { (it.background as ColorDrawable).color })
        // A horizontal bias of 0.2 places the first red line at 20% across, the same split
        // getDefaultFixSide uses.
        assertEquals(0.2f, set.getConstraint(lines[0].id).layout.horizontalBias, 1e-6f)
        assertEquals(0.8f, set.getConstraint(lines[1].id).layout.horizontalBias, 1e-6f)
        assertEquals(0.2f, set.getConstraint(lines[2].id).layout.verticalBias, 1e-6f)
        assertEquals(0.8f, set.getConstraint(lines[3].id).layout.verticalBias, 1e-6f)
    }
}
