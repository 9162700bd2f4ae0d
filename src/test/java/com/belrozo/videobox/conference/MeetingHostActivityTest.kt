package com.belrozo.videobox.conference

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.conference.ui.fragment.selector.ShareViewerSelectorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.meeting.multitasking.controller.ui.ZmMultitaskingViewContainer
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class MeetingHostActivityTest {

    @Test
    fun homeOpensTheConnectedMeetingAndLeavingShowsPip() {
        val home = Robolectric.buildActivity(IMActivity::class.java).setup().get()
        val content = home.findViewById<ViewGroup>(android.R.id.content)!!
        val list = (content.getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout
        (list.getChildAt(1) as Button).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MeetingHostActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(MeetingHostActivity::class.java, intent).create().start().resume()
        val meeting = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(meeting.supportFragmentManager.findFragmentById(R.id.meetingShareContainer) is ShareViewerSelectorFragment)
        assertNotNull(meeting.findViewById<ZmMultitaskingViewContainer>(R.id.multitaskingViewContainer))
        assertEquals(IZmMeetingState.Ready, MeetingBusinessProvider.controllers().lifecycleManager.currentState())

        ShadowSettings.setCanDrawOverlays(true)
        controller.userLeaving()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(meeting.applicationContext.getSystemService(Context.WINDOW_SERVICE)).views
        assertTrue(windows.any { it.findViewById<View>(R.id.hintTextView) != null })
        controller.pause().stop().destroy()
    }
}
