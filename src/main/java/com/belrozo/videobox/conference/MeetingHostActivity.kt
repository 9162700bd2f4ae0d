package com.belrozo.videobox.conference

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.fragment.selector.ShareViewerSelectorFragment
import floating.window.PipWindow
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.businessline.meeting.business.ZmMeetingPages
import us.zoom.proguard.ZmComposePageHost
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * The meeting screen: the meeting's pages, the share viewer over them and the multitasking sheet.
 * Leaving it shows the meeting in the picture-in-picture window.
 */
class MeetingHostActivity : ZMActivity(), ZmComposePageHost {

    override fun getAttachedActivity(): FragmentActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zm_meeting_host)
        findViewById<ComposeView>(R.id.meetingPages)!!.setContent { ZmMeetingPages.MainPage(this) }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.meetingShareContainer, ShareViewerSelectorFragment.newInstance())
                .commit()
        }
        // The meeting core connects the meeting as soon as its screen opens.
        ZmMeetingPages.setMeetingState(IZmMeetingState.Ready)
    }

    override fun onStart() {
        super.onStart()
        PipWindow.hide()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        PipWindow.show(this)
    }

    override fun onDestroy() {
        if (isFinishing) {
            PipWindow.hide()
            ZmMeetingPages.release()
        }
        super.onDestroy()
    }
}
