/*
 * Follows the subscription path from the home screen. The first button in home's scrolling list
 * starts SubscriptionAlertDialogActivity for a result, and the plans screen's view model loads the
 * prices. A purchase attempt then ends in an error, and the user is not marked as subscribed. Back
 * on home, a cancelled result leaves the action bar subtitle on the basic plan. The looper is
 * idled after each step that posts work, so state is settled before it is read.
 */
package com.belrozo.videobox.billing

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.billing.store.BillingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionAlertDialogActivityTest {

    @Test
    fun homeOpensThePlansAndAPurchaseStaysUnpaid() {
        val home = Robolectric.buildActivity(IMActivity::class.java).setup().get()
        val content = home.findViewById<ViewGroup>(android.R.id.content)!!
        // Relies on home's layout: a ScrollView as the content's first child, holding a
        // LinearLayout of buttons.
        val list = (content.getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout
        (list.getChildAt(0) as Button).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(SubscriptionAlertDialogActivity::class.java.name, started.intent.component!!.className)

        val screen = Robolectric.buildActivity(SubscriptionAlertDialogActivity::class.java, started.intent).setup().get()
        // ViewModelProvider on the screen returns the instance the screen itself uses, so the test
        // sees its state.
        val viewModel = ViewModelProvider(screen)[SubscriptionViewModel::class.java]
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.state.value.isLoading)
        assertEquals("$99.99", viewModel.state.value.annualPrice)

        var paid = false
        // The callback runs only on a completed purchase; paid staying false shows none completed.
        viewModel.subscribe { paid = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(paid)
        assertTrue(viewModel.state.value.isError)
        assertFalse(BillingStore.isSubscribed())

        // Delivers the plans screen's cancel to home by hand, since Robolectric does not return
        // results on its own.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Basic plan", home.supportActionBar!!.subtitle)
    }
}
