/*
 * Drives ZmMeetingPages.MainPage in a Robolectric activity and checks how the root page and the
 * connecting tip react to meeting events. Both tests read controllers from MeetingBusinessProvider
 * after showing the page. They compare the rendered text with the controller state, so each check
 * covers the UI and the state behind it.
 */
package us.zoom.component.businessline.meeting.business

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.proguard.NativeMeetingEvent
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ZmMeetingPagesTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Runs after every test, so each test starts from whatever ZmMeetingPages.release leaves.
     */
    @After
    fun release() = ZmMeetingPages.release()

    /** The root page stays blank until the native "connected" status, then shows the scene pager. */
    @Test
    fun rootPageIsBlankUntilConnectedThenShowsTheScenes() {
        showPages { ZmMeetingPages.MainPage(it) }
        val controllers = MeetingBusinessProvider.controllers()
        rule.onNodeWithText("switch scene").assertDoesNotExist()
        assertEquals(ZmMeetingRootPage.blankRoute, controllers.rootController().route.value)

        // A Status event whose second value is 2 leaves the root blank; only the (8, 1) event
        // below switches it.
        controllers.eventBus.emitNativeEventInScope(MainScope(), NativeMeetingEvent.Status(8, 2))
        rule.waitForIdle()
        rule.onNodeWithText("switch scene").assertDoesNotExist()

        controllers.eventBus.emitNativeEventInScope(MainScope(), NativeMeetingEvent.Status(8, 1))
        rule.onNodeWithText("switch scene").assertExists()
        rule.onNodeWithText("Speaker Page").assertExists()
        // The controller route moves from blankRoute to sceneRoute along with the UI.
        assertEquals(ZmMeetingRootPage.sceneRoute, controllers.rootController().route.value)
    }

    /** The "connecting" tip shows until the meeting connects. */
    @Test
    fun connectingTipShowsUntilTheMeetingConnects() {
        // The expected text comes from the resource, so the check follows the string's current
        // wording.
        val connecting = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.zm_msg_connecting)
        showPages { ZmMeetingPages.MainPage(it) }
        rule.onNodeWithText(connecting).assertExists()
        assertEquals(R.string.zm_msg_connecting, MeetingBusinessProvider.controllers().tipController().state.value.connectTip)

        // Joining clears connectTip to null, which also removes the tip from the screen.
        ZmMeetingPages.joinMeeting()
        rule.onNodeWithText(connecting).assertDoesNotExist()
        assertNull(MeetingBusinessProvider.controllers().tipController().state.value.connectTip)
    }
}
