package us.zoom.component.businessline.meeting.business

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.businessline.meeting.business.page.ZmMeetingTipPage
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.proguard.ZmComposePageHost

/**
 * The meeting's Compose pages for the meeting host activity: the root page (blank until the
 * meeting connects, then the scene pager) with the "connecting" tip over it. The activity, a
 * FragmentActivity that is a [ZmComposePageHost], calls `setContent { ZmMeetingPages.MainPage(this) }`,
 * and [release] when it finishes for good.
 */
object ZmMeetingPages {

    fun createRootPage(host: ZmComposePageHost): ZmMeetingRootPage =
        ZmMeetingRootPage(MeetingBusinessProvider.controllers().rootController(), host, null)

    fun createTipPage(host: ZmComposePageHost): ZmMeetingTipPage =
        ZmMeetingTipPage(MeetingBusinessProvider.controllers().tipController(), host, null)

    @Composable
    fun MainPage(host: ZmComposePageHost) {
        val rootPage = remember(host) { createRootPage(host) }
        val tipPage = remember(host) { createTipPage(host) }
        ZMPrismTheme {
            Box(modifier = Modifier.fillMaxSize()) {
                rootPage.MainPage()
                tipPage.MainPage()
            }
        }
    }

    /**
     * Sets the meeting's state; Ready is the meeting connected, which leaves the blank page and
     * clears the tip. The root and tip controllers start listening first, so a state set before
     * the pages are shown is not missed.
     */
    fun setMeetingState(state: IZmMeetingState) {
        val controllers = MeetingBusinessProvider.controllers()
        controllers.rootController().createPage()
        controllers.tipController().createPage()
        controllers.lifecycleManager.setState(state)
    }

    /** Ends the meeting's pages and controllers; the next [MainPage] starts a new meeting. */
    fun release() {
        MeetingBusinessProvider.release()
    }
}
