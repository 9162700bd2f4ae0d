/*
 * Exercises the list mode of the view-based dialog controller under Robolectric. Each test fills
 * in AlertParams, applies them to the controller, installs the content, shows the dialog and then
 * clicks rows through the controller's ListView. A plain item click reports its index and
 * dismisses the dialog. Multi-choice clicks report each toggle, write it back into
 * params.checkedItems and leave the dialog open.
 */
package us.zoom.prism.dialog

import androidx.appcompat.app.AppCompatDialog
import com.belrozo.videobox.IMActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZMPrismDialogControllerTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()
    private val dialog = AppCompatDialog(activity)
    private val controller = ZMPrismDialogController(dialog)
    private val params = ZMPrismDialogController.AlertParams(activity).apply { items = arrayOf("a", "b", "c") }

    /**
     * The order matters: the params must be applied before installContent builds the views, and
     * the dialog is shown last so the list has child rows for getChildAt to return.
     */
    private fun show() {
        params.apply(controller)
        controller.installContent()
        dialog.show()
    }

    @Test
    fun rowClickReportsItsIndexAndCloses() {
        val clicked = mutableListOf<Int>()
        params.onClickListener = android.content.DialogInterface.OnClickListener { _, which -> clicked += which }
        show()
        val list = controller.listView!!
        // performItemClick takes the row view, its position and its id; position 2 is the third
        // item, "c".
        list.performItemClick(list.getChildAt(2), 2, 2L)
        assertEquals(listOf(2), clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun multiChoiceRowRecordsItsCheckedStateAndStaysOpen() {
        val reported = mutableListOf<Pair<Int, Boolean>>()
        params.isMultiChoice = true
        params.checkedItems = booleanArrayOf(true, false, false)
        params.onCheckboxClickListener =
            android.content.DialogInterface.OnMultiChoiceClickListener { _, which, checked -> reported += which to checked }
        show()
        val list = controller.listView!!
        list.performItemClick(list.getChildAt(1), 1, 1L)
        list.performItemClick(list.getChildAt(0), 0, 0L)
        // Row 1 goes from unchecked to checked and row 0 from checked to unchecked, so the pairs
        // arrive as (1, true) then (0, false) and the array ends as false, true, false.
        assertEquals(listOf(1 to true, 0 to false), reported)
        assertArrayEquals(booleanArrayOf(false, true, false), params.checkedItems)
        assertTrue(dialog.isShowing)
    }
}
