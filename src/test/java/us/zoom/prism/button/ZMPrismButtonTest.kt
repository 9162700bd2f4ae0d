/*
 * Checks the checkable state and the icon sizing of the prism button. A button only holds a
 * checked state once it is checkable. Each real change is reported once to the listener and is
 * reflected in the drawable state and the state description. The checked state survives a save and
 * restore through a Parcel. Changing the icon size resizes an icon that carries a decoration.
 */
package us.zoom.prism.button

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import com.belrozo.videobox.IMActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZMPrismButtonTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()

    @Test
    fun checkableButtonReportsEachChangeOnceAndKeepsItsState() {
        val button = ZMPrismButton(activity)
        val changes = mutableListOf<Boolean>()
        button.setOnCheckedChangeListener { changes += it }

        // A button that is not checkable ignores setting checked and does not notify.
        button.isChecked = true
        assertFalse(button.isChecked)

        button.checkable = true
        button.isChecked = true
        // Setting the same value again causes no second notification, so only one true is
        // recorded.
        button.isChecked = true
        assertEquals(listOf(true), changes)
        assertTrue(android.R.attr.state_checked in button.drawableState)
        assertEquals("Checked", button.stateDescription)

        // The saved state is written to a parcel, the parcel is rewound to position 0 and the
        // state is read back through CREATOR, as a real state restore would.
        val parcel = Parcel.obtain()
        button.onSaveInstanceState()!!.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The restored button is made checkable before the state is applied, matching the button
        // that saved it.
        val restored = ZMPrismButton(activity).apply { checkable = true }
        restored.onRestoreInstanceState(ZMPrismButton.SavedState.CREATOR.createFromParcel(parcel))
        assertTrue(restored.isChecked)

        // toggle flips the state back and reports false, which updates the state description to
        // match.
        button.toggle()
        assertEquals(listOf(true, false), changes)
        assertEquals("Not checked", button.stateDescription)
    }

    @Test
    fun aNewIconSizeReachesAnIconWithADecoration() {
        val button = ZMPrismButton(activity)
        // The icon starts at 10 by 10 and the decoration at 20 by 20.
        button.setIcon(GradientDrawable().apply { setSize(10, 10) })
        button.setIconDecoration(GradientDrawable().apply { setSize(20, 20) })

        button.setIconSize(40)
        // The start compound drawable is now a LayerDrawable. Both its layer 1 and its overall
        // bounds take the new size of 40.
        val combined = button.compoundDrawablesRelative[0] as LayerDrawable
        assertEquals(40, combined.getLayerWidth(1))
        assertEquals(40, combined.bounds.width())
    }
}
