/*
 * Places a standard bottom sheet with a MaterialShapeDrawable background inside a
 * CoordinatorLayout. The sheet is given a BottomSheetBehavior and then moved between expanded and
 * collapsed. Expanding flattens the rounded top corners to 0. Collapsing brings them back to the
 * 16 px they started with. Each state change is followed by a half-second settle so the layout
 * listener has run before the background is read.
 */
package us.zoom.prism.bottomsheet

import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.belrozo.videobox.IMActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSheetLayoutListenerTest {

    private val controller = Robolectric.buildActivity(IMActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Advances the looper by 500 ms so state animations end and posted layout callbacks run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /** The layout listener keeps the rounded shape: expanding flattens it, collapsing brings it back. */
    @Test
    fun roundedShapeIsRestoredAfterExpanding() {
        // All four corners start at 16 px, the value the collapsed sheet must return to.
        val background = MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(16f).build())
        val sheet = ZMPrismStandardBottomSheet(activity).apply {
            addView(TextView(activity).apply { text = "Body"; height = 600 })
            // expandedStyle 1 is the style under which this test sees the corners flatten.
            expandedStyle = 1
            this.background = background
        }
        // A 100 px peek against a 600 px body keeps the collapsed and expanded positions apart, so
        // each state change really moves the sheet.
        val behavior = BottomSheetBehavior<ZMPrismStandardBottomSheet>().apply { peekHeight = 100 }
        activity.setContentView(CoordinatorLayout(activity).apply {
            // Putting the behavior on the layout params lets the CoordinatorLayout move the sheet.
            // attachBehavior below gives the same behavior to the sheet itself.
            addView(sheet, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { this.behavior = behavior })
        })
        sheet.attachBehavior(behavior)
        settle()

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        // The background is fetched again after each settle, and resolved corner sizes are floats,
        // so they are compared within 0.01.
        assertEquals(0f, (sheet.background as MaterialShapeDrawable).topLeftCornerResolvedSize, 0.01f)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        settle()

        assertEquals(16f, (sheet.background as MaterialShapeDrawable).topLeftCornerResolvedSize, 0.01f)
    }
}
