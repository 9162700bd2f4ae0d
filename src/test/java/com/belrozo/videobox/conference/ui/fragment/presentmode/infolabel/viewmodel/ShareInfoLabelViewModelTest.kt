/*
 * Checks how ShareInfoLabelViewModel's two state flows, waitingInfo and shareUserInfo, change as
 * intents arrive. With a source set but no content received, Start yields only the waiting text.
 * Once content is flagged received and StartReceivingShareContent is sent, the waiting text clears
 * and the sharer text appears. The sharer text then clears by itself after five seconds, returns
 * on Update(shouldHide = false) and clears again when the toolbar becomes visible. Intents are
 * handled on the main looper, so each send is followed by idle().
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import android.os.Looper
import androidx.fragment.app.Fragment
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.confapp.meeting.share.ZmShareMultiInstHelper
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel.Companion.getOrCreate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.ShareContentIntent
import us.zoom.proguard.ShareInfoLabelUiIntent
import us.zoom.proguard.ShareSourceHelper
import us.zoom.proguard.ShareSourceModel.ShareSource
import us.zoom.proguard.ShareUserInfoLabelIntent
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareInfoLabelViewModelTest {

    private val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()
    /**
     * The fragment is committed with commitNow before getOrCreate runs, so the view model is
     * obtained from a fragment already attached to the activity.
     */
    private val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
    private val viewModel = fragment.getOrCreate()!!
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun clear() {
        ShareSourceHelper.setCurrentNormalShareSource(null)
        // Resets the static (1, 7) source and received flag that the test sets, so no share state
        // leaks into other tests.
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setShareContentReceived(1, 7, false)
    }

    @Test
    fun labelsFollowTheShareAndTheSharerLabelHidesAfterFiveSeconds() {
        ZmVideoMultiInstHelper.getInstanceByType(1).putUser(ZmVideoMultiInstHelper.ConfUser(7, "Ann"))
        ShareSourceHelper.setCurrentNormalShareSource(ShareSource(1, 7))
        viewModel.sendIntent(ShareUserInfoLabelIntent.Start)
        looper.idle()
        assertEquals("Waiting for Ann to share", viewModel.waitingInfo.value.waitingInfo())
        assertNull(viewModel.shareUserInfo.value.userInfo)

        // The received flag has to be set before the intent, since the intent alone is expected to
        // switch the waiting text off and the sharer text on.
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setShareContentReceived(1, 7, true)
        viewModel.sendIntent(ShareContentIntent.StartReceivingShareContent)
        looper.idle()
        assertNull(viewModel.waitingInfo.value.waitingInfo())
        assertEquals("Ann is sharing", viewModel.shareUserInfo.value.userInfo)

        // 4900 ms is still inside the window, and 200 ms more makes 5100 ms, past it; together the
        // two steps bracket a timeout of 5000 ms.
        looper.idleFor(Duration.ofMillis(4900))
        assertEquals("Ann is sharing", viewModel.shareUserInfo.value.userInfo)
        looper.idleFor(Duration.ofMillis(200))
        assertNull(viewModel.shareUserInfo.value.userInfo)

        // Update with shouldHide false brings the sharer text back after the timeout cleared it,
        // without a new share event.
        viewModel.sendIntent(ShareUserInfoLabelIntent.Update(shouldHide = false))
        looper.idle()
        assertEquals("Ann is sharing", viewModel.shareUserInfo.value.userInfo)
        viewModel.sendIntent(ShareInfoLabelUiIntent.ToolbarVisibilityChanged(visible = true))
        looper.idle()
        assertNull(viewModel.shareUserInfo.value.userInfo)
    }
}
