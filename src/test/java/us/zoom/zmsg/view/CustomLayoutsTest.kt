/*
 * Robolectric tests that measure and lay out two custom view groups and compare each child's frame
 * with exact pixel rectangles. HorizontalTemplateSectionViewGroup, padded 16 px with an 8 px
 * divider and run at exactly 400 px wide, puts a 100 px pinned child beside the main one but a 300
 * px one below it. MaxWidthRelativeLayout lowers only offers wider than its 120 px limit.
 */
package us.zoom.zmsg.view

import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import com.belrozo.videobox.IMActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.videomeetings.R
import us.zoom.zmsg.view.mm.HorizontalTemplateSectionViewGroup

@RunWith(RobolectricTestRunner::class)
class CustomLayoutsTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()

    private fun View.bounds() = Rect(left, top, right, bottom)

    private fun View.measureAndLayout(width: Int, widthMode: Int) {
        measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
        // Layout at the origin is what sets left, top, right and bottom, so bounds() would read
        // zeros without it.
        layout(0, 0, measuredWidth, measuredHeight)
    }

    private fun section(pinnedWidth: Int): Pair<View, View> {
        val group = HorizontalTemplateSectionViewGroup(activity).apply {
            setPadding(16, 16, 16, 16)
            setDividerHeight(8)
        }
        val main = View(activity).also { group.addView(it, HorizontalTemplateSectionViewGroup.LayoutParams(MATCH_PARENT, 60)) }
        val pinned = View(activity).also { group.addView(it, HorizontalTemplateSectionViewGroup.LayoutParams(pinnedWidth, 40)) }
        group.measureAndLayout(400, MeasureSpec.EXACTLY)
        assertEquals(400, group.measuredWidth)
        return main to pinned
    }

    @Test
    fun sectionPutsANarrowPinnedViewBesideTheMainOneAndAWideOneBelow() {
        val (main, pinned) = section(pinnedWidth = 100)
        // Content width is 400 - 2 × 16 = 368; the pinned 100 px takes the right end, 284 to 384,
        // leaving 268 for main, and the height is 16 + 60 + 16 = 92 with no divider.
        assertEquals(Rect(16, 16, 284, 76), main.bounds())
        assertEquals(Rect(284, 16, 384, 56), pinned.bounds())
        assertEquals(92, (main.parent as View).measuredHeight)

        val (stackedMain, below) = section(pinnedWidth = 300)
        assertEquals(Rect(16, 16, 384, 76), stackedMain.bounds())
        // Stacked, the pinned child starts at 76 + 8 = 84, so the group is 16 + 60 + 8 + 40 + 16 =
        // 140 high.
        assertEquals(Rect(16, 84, 316, 124), below.bounds())
        assertEquals(140, (below.parent as View).measuredHeight)
    }

    @Test
    fun maxWidthLayoutClampsOnlyWiderOffers() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rl_max_width, "120px").build()
        val layout = MaxWidthRelativeLayout(activity, attrs)
        val child = View(activity).also { layout.addView(it, RelativeLayout.LayoutParams(MATCH_PARENT, 10)) }

        // Offered up to 400, the layout takes its 120 px cap and the MATCH_PARENT child fills it.
        layout.measureAndLayout(400, MeasureSpec.AT_MOST)
        assertEquals(120, layout.measuredWidth)
        assertEquals(Rect(0, 0, 120, 10), child.bounds())

        layout.measureAndLayout(80, MeasureSpec.EXACTLY)
        assertEquals(80, layout.measuredWidth)
        assertEquals(Rect(0, 0, 80, 10), child.bounds())
    }
}
