/*
 * Shows a bottom sheet dialog in a fully set-up activity and then turns on
 * usePeekHeightFromContent. The main looper is idled so the dispatcher this posts can run. The
 * test checks that the behavior's peek height then equals the root layout's measured height.
 */
package us.zoom.prism.bottomsheet

import android.os.Looper
import android.widget.TextView
import com.belrozo.videobox.IMActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSheetDispatchRunnableTest {

    /**
     * The controller is kept so tearDown can drive the activity through pause, stop and destroy
     * after each test.
     */
    private val controller = Robolectric.buildActivity(IMActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /** Turning on the content peek height posts the dispatcher that copies the sheet's height. */
    @Test
    fun peekHeightFollowsTheShownSheet() {
        val dialog = ZMPrismBottomSheetDialog(activity)
        dialog.setContentView(TextView(activity).apply { text = "Sheet"; height = 150 })
        dialog.show()
        // This idle lets show finish laying out the sheet, so a real height exists before the flag
        // is turned on.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.usePeekHeightFromContent = true
        // This idle runs the dispatcher that setting the flag posts.
        shadowOf(Looper.getMainLooper()).idle()

        // A positive height is required first, so the equality below cannot pass with both values
        // at zero.
        assertTrue(dialog.rootLayout.height > 0)
        assertEquals(dialog.rootLayout.height, dialog.behavior.peekHeight)
        dialog.dismiss()
    }
}
