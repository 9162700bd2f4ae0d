/*
 * Drives ExpandableTextLayout, whose message is limited to four lines by default and whose
 * showMore button appears only when the text overflows. show sets the text and runs a full measure
 * and layout at 300 px wide with free height, after which the button and line limit are checked.
 * Each click of showMore flips isExpanded and switches maxLines between 4 and Int.MAX_VALUE before
 * the click listener runs.
 */
package us.zoom.zmsg.view.mm

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import com.belrozo.videobox.IMActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ExpandableTextLayoutTest {

    private val layout = ExpandableTextLayout(Robolectric.buildActivity(IMActivity::class.java).setup().get())
    private val message: TextView = layout.findViewById(R.id.message)!!
    private val showMore: TextView = layout.findViewById(R.id.showMore)!!

    private fun show(text: String) {
        message.text = text
        layout.measure(
            MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
    }

    @Test
    fun longTextFoldsToFourLinesAndShowMoreFlipsItBeforeTheListenerRuns() {
        val seen = mutableListOf<Boolean>()
        layout.setOnClickShowMoreListener { seen += layout.isExpanded }
        show((1..10).joinToString("\n") { "line $it of a long message" })
        assertEquals(View.VISIBLE, showMore.visibility)
        assertEquals("Show more", showMore.text.toString())
        assertEquals(4, message.maxLines)
        val foldedHeight = message.measuredHeight

        showMore.performClick()
        // Measured again so the expanded height can be compared with the folded one.
        show(message.text.toString())
        assertEquals(listOf(true), seen)
        assertEquals("Show less", showMore.text.toString())
        assertEquals(Int.MAX_VALUE, message.maxLines)
        assertTrue(message.measuredHeight > foldedHeight)
        assertEquals(View.VISIBLE, showMore.visibility)

        showMore.performClick()
        // The second click folds again at once, without a new measure, and the listener sees
        // false.
        assertEquals(listOf(true, false), seen)
        assertEquals(4, message.maxLines)
    }

    @Test
    fun textThatFitsHasNoButtonAndALimitOfOneHoldsOneLine() {
        show("short")
        assertEquals(View.GONE, showMore.visibility)

        layout.setMaxLines(1).refresh()
        assertEquals(1, message.maxLines)
        // Only the last limit set reaches the message on refresh.
        layout.setMaxLines(0).setMaxLines(2).refresh()
        assertEquals(2, message.maxLines)
    }
}
