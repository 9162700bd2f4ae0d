/*
 * Drives ShareInfoLabelWrapper end to end under Robolectric. A user is registered and set as the
 * current share source. The wrapper builds its panel inside a Host fragment's view and is bound to
 * that fragment's lifecycle. Share events then reach it through ShareUIListenerManager, and they
 * only land once the main looper is idled, so each assertion comes after an idle() call. The
 * panel's second child is the sharer label, which shows the sharer text and becomes GONE when the
 * toolbar turns visible.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.confapp.meeting.share.ZmShareMultiInstHelper
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel.Companion.getOrCreate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.ShareSourceHelper
import us.zoom.proguard.ShareSourceModel.ShareSource
import us.zoom.proguard.ShareUIListenerManager

@RunWith(RobolectricTestRunner::class)
class ShareInfoLabelWrapperTest {

    /**
     * Gives the wrapper a real started fragment whose root view is a FrameLayout, so the panel can
     * be added as its child before the lifecycle is bound.
     */
    class Host : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @After
    fun clear() {
        // Share source and received flags are static and outlive the test, so the same (2, 9) pair
        // set in the test is reset here; otherwise later tests would start with a live share.
        ShareSourceHelper.setCurrentNormalShareSource(null)
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setShareContentReceived(2, 9, false)
    }

    @Test
    fun panelShowsTheLabelsWhileStarted() {
        ZmVideoMultiInstHelper.getInstanceByType(2).putUser(ZmVideoMultiInstHelper.ConfUser(9, "Bo"))
        ShareSourceHelper.setCurrentNormalShareSource(ShareSource(2, 9))
        val activity = Robolectric.buildActivity(IMActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The view model is fetched lazily from the host through getOrCreate, so the wrapper works
        // on the host's instance rather than one of its own.
        val wrapper = ShareInfoLabelWrapper(false) { host.getOrCreate() }
        val panel = wrapper.createPanelView(activity) as LinearLayout
        (host.requireView() as FrameLayout).addView(panel)
        wrapper.bindLifecycle(host)

        // The received flag is set before the event fires, because the label is expected right
        // after this one event and the flag is what marks content as arriving for the (2, 9)
        // source.
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setShareContentReceived(2, 9, true)
        ShareUIListenerManager.getInstance().onStartReceivingShareContent(0, 9, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val sharing = panel.getChildAt(1) as TextView
        assertEquals("Bo is sharing", sharing.text.toString())
        assertEquals(View.VISIBLE, sharing.visibility)

        // Toolbar changes go through the wrapper's command delegate, not straight to the view
        // model; a visible toolbar hides the sharer label.
        wrapper.runOnConfCommandDelegate { onToolbarVisibilityChanged(true) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, sharing.visibility)
    }
}
