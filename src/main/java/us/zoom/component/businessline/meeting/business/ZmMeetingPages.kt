/*
 * Builds the meeting's three top-level Compose pages around controllers taken from
 * MeetingBusinessProvider and stacks them in one full-screen box whose unclaimed taps go to the
 * caller. The pages last as long as the composition keeps the same host. joinMeeting and release
 * work on the provider's shared controllers, not on the remembered page objects.
 */
package us.zoom.component.businessline.meeting.business

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import us.zoom.component.businessline.meeting.business.page.ZmMeetingControlPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingTipPage
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.proguard.ZmComposePageHost

/**
 * The meeting's Compose pages for the meeting host activity: the root page (blank until the
 * meeting connects, then the scene pager) with the "connecting" tip over it, and the toolbar's
 * control page over both while the toolbar shows. The activity, a FragmentActivity that is a
 * [ZmComposePageHost], calls `setContent { ZmMeetingPages.MainPage(this, …) }`, [joinMeeting], and
 * [release] when it finishes for good.
 */
object ZmMeetingPages {

    /**
     * Each call takes the controller afresh from the provider and passes null as the parent, so
     * these pages sit at the top of any page tree.
     */
    fun createRootPage(host: ZmComposePageHost): ZmMeetingRootPage =
        ZmMeetingRootPage(MeetingBusinessProvider.controllers().rootController(), host, null)

    fun createTipPage(host: ZmComposePageHost): ZmMeetingTipPage =
        ZmMeetingTipPage(MeetingBusinessProvider.controllers().tipController(), host, null)

    fun createControlPage(host: ZmComposePageHost): ZmMeetingControlPage =
        ZmMeetingControlPage(MeetingBusinessProvider.controllers().controlController(), host, null)

    /** [onContentTap] gets the taps on the meeting's content that nothing on it takes. */
    @Composable
    fun MainPage(host: ZmComposePageHost, toolbarShowing: Boolean = false, onContentTap: () -> Unit = {}) {
        // remember keyed on host keeps the three pages across recompositions and builds new ones
        // only when a different host is passed.
        val rootPage = remember(host) { createRootPage(host) }
        val tipPage = remember(host) { createTipPage(host) }
        val controlPage = remember(host) { createControlPage(host) }
        ZMPrismTheme {
            // pointerInput is keyed on onContentTap, so passing a new lambda on a recomposition
            // restarts tap detection with that lambda.
            Box(modifier = Modifier.fillMaxSize().pointerInput(onContentTap) { detectTapGestures { onContentTap() } }) {
                // Children drawn later sit on top: the root first, then the tip, then the control
                // page.
                rootPage.MainPage()
                tipPage.MainPage()
                // When toolbarShowing turns false the control page leaves composition, but its
                // page object stays remembered, so showing the toolbar again reuses it.
                if (toolbarShowing) controlPage.MainPage()
            }
        }
    }

    /**
     * Asks the meeting core to join the meeting; it reports Ready (connected) later, which leaves
     * the blank page and clears the tip. The root and tip controllers start listening first, so no
     * state is missed.
     */
    fun joinMeeting() {
        val controllers = MeetingBusinessProvider.controllers()
        // The root and tip controllers are started before join, in this order.
        controllers.rootController().createPage()
        controllers.tipController().createPage()
        controllers.lifecycleManager.join()
    }

    /** Ends the meeting's pages and controllers; the next [MainPage] starts a new meeting. */
    fun release() {
        MeetingBusinessProvider.release()
    }
}
