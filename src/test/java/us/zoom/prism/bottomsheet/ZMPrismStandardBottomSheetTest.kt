/*
 * Runs the view-based standard bottom sheet inside a CoordinatorLayout with its own behavior and
 * back callback. Expanding enables the back callback, shows the toolbar, hides the drag handle and
 * stops dragging. A back press collapses the sheet and undoes all of these. A second test checks
 * that a disabled drag handle stops offering its expand accessibility action.
 */
package us.zoom.prism.bottomsheet

import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.belrozo.videobox.IMActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZMPrismStandardBottomSheetTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun expandedSheetTakesBackAndShowsToolbar() {
        val sheet = ZMPrismStandardBottomSheet(activity).apply {
            addView(TextView(activity).apply { text = "Body"; height = 600 })
            expandedStyle = 1
        }
        val behavior = BottomSheetBehavior<ZMPrismStandardBottomSheet>().apply { peekHeight = 100 }
        activity.setContentView(CoordinatorLayout(activity).apply {
            addView(sheet, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { this.behavior = behavior })
        })
        sheet.attachBehavior(behavior)
        // The sheet's own callback is registered with the activity dispatcher, so a back press
        // reaches it whenever it is enabled.
        activity.onBackPressedDispatcher.addCallback(sheet.backPressedCallback)
        settle()

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        // The back callback is enabled only while the sheet is expanded, so back presses in other
        // states pass through.
        assertTrue(sheet.backPressedCallback.isEnabled)
        assertEquals(View.VISIBLE, sheet.toolbar.visibility)
        assertEquals(View.GONE, sheet.dragHandleView.visibility)
        assertFalse(behavior.isDraggable)

        // The dispatcher hands the press to the enabled callback, which collapses the sheet.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
        assertFalse(sheet.backPressedCallback.isEnabled)
        assertEquals(View.VISIBLE, sheet.dragHandleView.visibility)
        assertTrue("the collapsed sheet drags again", behavior.isDraggable)

        // Collapsing a sheet that is already collapsed leaves it draggable.
        sheet.collapse()
        assertTrue(behavior.isDraggable)
    }

    @Test
    fun disabledDragHandleOffersNoExpandOrCollapse() {
        val handle = ZMPrismBottomSheetDragHandleView(activity)
        // Gives the handle an expand action with no label and a handler that reports the action as
        // handled.
        ViewCompat.replaceAccessibilityAction(handle, AccessibilityActionCompat.ACTION_EXPAND, null) { _, _ -> true }
        // Each call obtains a fresh node, lets the handle fill it and returns the ids of the
        // actions it lists.
        fun actions() = AccessibilityNodeInfo.obtain().also { handle.onInitializeAccessibilityNodeInfo(it) }
            .actionList.map { it.id }

        assertTrue(AccessibilityNodeInfo.ACTION_EXPAND in actions())
        handle.isEnabled = false
        // Once disabled, the handle leaves the expand action out of its node.
        assertFalse(AccessibilityNodeInfo.ACTION_EXPAND in actions())
    }
}
