/*
 * Covers the bottom sheet dialog's content handling, close button, content mode, height,
 * accessibility announcements and drag-handle animation. Each test shows the dialog when it needs
 * one, then settles the main looper for 500 ms so behavior state changes and their callbacks have
 * finished. The sheet's state is driven through dialog.behavior, and the dialog's views, its
 * container, toolbar, drag handle and root layout, are read directly. The height listener is
 * driven by hand with an animator fixed at a fraction, without running an animation.
 */
package us.zoom.prism.bottomsheet

import android.animation.ValueAnimator
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.core.content.getSystemService
import com.belrozo.videobox.IMActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ZMPrismBottomSheetDialogTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()
    /**
     * The dialog is created for each test instance and is not shown until a test calls show.
     */
    private val dialog = ZMPrismBottomSheetDialog(activity)
    private val content = TextView(activity).apply { text = "Sheet" }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun contentGoesIntoTheContainerAndCloseDismisses() {
        dialog.setContentView(TextView(activity))
        // The second call replaces the first content instead of adding to it, so the container
        // ends with exactly one child.
        dialog.setContentView(content)
        dialog.show()
        settle()
        assertEquals(1, dialog.container.childCount)
        assertSame(content, dialog.container.getChildAt(0))
        assertTrue(dialog.rootLayout.isShown)

        dialog.toolbar.btnClose.performClick()
        assertFalse(dialog.isShowing)
        // Closing dismisses the dialog and leaves the behavior collapsed.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, dialog.behavior.state)
    }

    @Test
    fun contentModeOneSwapsHandleAndToolbarWhenExpanded() {
        dialog.setContentView(content)
        dialog.contentMode = 1
        dialog.show()
        settle()
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        assertEquals(View.GONE, dialog.dragHandleView.visibility)
        assertEquals(View.VISIBLE, dialog.toolbar.visibility)
        // In content mode 1, an expanded sheet shows the toolbar in place of the drag handle and
        // stops dragging.
        assertFalse(dialog.behavior.isDraggable)

        // collapseSheet reverses the swap: the handle comes back and the toolbar goes.
        dialog.collapseSheet()
        settle()
        assertEquals(View.VISIBLE, dialog.dragHandleView.visibility)
        assertEquals(View.GONE, dialog.toolbar.visibility)
    }

    @Test
    fun sheetHeightSizesTheRootLayout() {
        dialog.setContentView(content)
        dialog.sheetHeight = 300
        // sheetHeight sizes the root layout's params directly, without the dialog being shown.
        assertEquals(300, dialog.rootLayout.layoutParams.height)

        dialog.sheetHeight = ZMPrismBottomSheetDialog.FULL_HEIGHT
        // FULL_HEIGHT makes the root layout as tall as the display's height in pixels.
        assertEquals(activity.resources.displayMetrics.heightPixels, dialog.rootLayout.layoutParams.height)
    }

    @Test
    fun stateChangesAreAnnounced() {
        val manager = activity.getSystemService<AccessibilityManager>()!!
        // Turning on the shadowed accessibility manager means events are sent, and the shadow
        // records them for reading below.
        shadowOf(manager).setEnabled(true)
        val sheet = ZMPrismBottomSheetDialog(activity)
        sheet.setContentView(content)
        sheet.show()
        settle()
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        sheet.dismiss()

        val texts = shadowOf(manager).sentAccessibilityEvents.map { it.text.joinToString() }
        // Each event's texts are joined into one string. Expanding must be announced as Expanded
        // and dismissing as Hidden, and the message lists every text if either is missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Expanded", "Hidden")))
    }

    @Test
    fun heightListenerGrowsTheHandleByTheFraction() {
        val diff = Ref.IntRef().apply { element = 32 }
        // The animator is never started; setting its fraction is enough for onAnimationUpdate to
        // read 0.5.
        val halfway = ValueAnimator.ofFloat(0f, 1f).apply { setCurrentFraction(0.5f) }
        BottomSheetHeightUpdateListener(dialog, diff, 24).onAnimationUpdate(halfway)
        // With a diff of 32 and a base of 24, half the diff is added: 24 + 16 = 40. The handle is
        // made invisible while it grows.
        assertEquals(40, dialog.dragHandleView.layoutParams.height)
        assertEquals(View.INVISIBLE, dialog.dragHandleView.visibility)
    }
}
