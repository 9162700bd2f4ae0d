/*
 * Checks ZmViewWrapper's null-tolerant helpers. setVisibility applies one visibility to every
 * non-null view it is given. The ofTextView and ofImageView builders return themselves from each
 * setter and do nothing for a null view, so call chains never need null checks.
 */
package us.zoom.zmsg.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belrozo.videobox.IMActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ZmViewWrapperTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()

    @Test
    fun absentViewsAreSkippedAndChainsKeepGoing() {
        val text = TextView(activity).apply { text = "old" }
        val image = ImageView(activity)
        var clicks = 0

        ZmViewWrapper.setVisibility(View.GONE, null, text, null)
        // An empty vararg changes nothing, so text stays GONE.
        ZmViewWrapper.setVisibility(View.VISIBLE, *arrayOfNulls<View>(0))
        assertEquals(View.GONE, text.visibility)

        // The listener given here is never attached, which is why clicks reaches only 1 below.
        ZmViewWrapper.ofTextView(null).setText("x").setTextResource(R.string.zm_picker_all_image)
            .setOnClickListener { clicks++ }.setVisibility(View.VISIBLE)
        ZmViewWrapper.ofImageView(null).setImageResource(R.drawable.zm_mm_opt_panel_icon).setImageDrawable(null)

        ZmViewWrapper.ofTextView(text).setText(null).setOnClickListener { clicks++ }.setVisibility(View.VISIBLE)
        // A null text shows as the empty string.
        assertEquals("", text.text.toString())
        assertEquals(View.VISIBLE, text.visibility)
        assertTrue(text.performClick())
        assertEquals(1, clicks)

        val builder = ZmViewWrapper.ofImageView(image)
        assertSame(builder, builder.setImageResource(R.drawable.zm_mm_opt_panel_icon))
        assertSame(builder, builder.setImageDrawable(null))
        // The later setImageDrawable(null) clears the resource set just before, so call order
        // decides the result.
        assertNull(image.drawable)
    }
}
