/*
 * Opens MeetingHostActivity from the home screen's meeting button and checks the connecting
 * screen, the share viewer and its label, the tap-to-show toolbar and the picture-in-picture
 * window. startShare and stopShare act as the meeting core. They write a user, the share settings
 * and the share source lists the activity reads. Then they fire the share listener callback and
 * idle the looper, so the UI has reacted before any assertion. Teardown undoes every meeting and
 * share source a test records, since those sources and the share settings are held in singletons
 * that later tests also read.
 */
package com.belrozo.videobox.conference

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.confapp.meeting.share.ZmShareMultiInstHelper
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.selector.ShareViewerSelectorFragment
import com.belrozo.videobox.services.ConfMainViewModel
import floating.window.PipWindow
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.meeting.multitasking.controller.ui.ZmMultitaskingViewContainer
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.proguard.MeetingBusinessProvider
import us.zoom.proguard.ShareRequiredState
import us.zoom.proguard.ShareSourceHelper
import us.zoom.proguard.ShareSourceModel.ShareSource
import us.zoom.proguard.ShareUIListenerManager
import us.zoom.proguard.ShareViewFragment
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class MeetingHostActivityTest {

    /**
     * The empty rule sets no content itself; the activity composes its own, and the rule is used
     * to find nodes and control the frame clock.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Every meeting a test opens, so teardown can end each one.
     */
    private val meetings = mutableListOf<ActivityController<MeetingHostActivity>>()
    /**
     * Share states added to ShareSourceDataSource, so teardown can remove them even if a test
     * never stops them.
     */
    private val shares = mutableListOf<ShareRequiredState>()

    @After
    fun endMeetingsAndShares() {
        // Each meeting ends for good, and its pages settle: a composition left with work to do
        // keeps later Compose tests from ever being idle.
        meetings.forEach { it.get().finish(); it.pause().stop().destroy() }
        // Waits until the destroyed meetings' compositions have no pending work.
        rule.waitForIdle()
        shares.forEach { ShareSourceDataSource.removeShareSource(it) }
        // Clears the current share source so the next test starts with none shown.
        ShareSourceHelper.setCurrentNormalShareSource(null)
        // Undoes the property the PiP test sets, so later tests see windows as they did before.
        System.clearProperty("robolectric.areWindowsMarkedVisible")
    }

    /**
     * Clicks the second button in home's list and returns the intent it started, so each meeting
     * opens the way home opens it.
     */
    private fun homeMeetingIntent(): Intent {
        val home = Robolectric.buildActivity(IMActivity::class.java).setup().get()
        val content = home.findViewById<ViewGroup>(android.R.id.content)!!
        val list = (content.getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout
        (list.getChildAt(1) as Button).performClick()
        return shadowOf(home).nextStartedActivity
    }

    private fun openMeeting(): MeetingHostActivity {
        val controller = Robolectric.buildActivity(MeetingHostActivity::class.java, homeMeetingIntent()).setup()
        meetings += controller
        // Runs the work the meeting posted during setup before a test inspects it.
        looper.idle()
        return controller.get()
    }

    /** The core as it reports a share: its source and user, the share it shows now, the callback. */
    private fun startShare(instType: Int, userId: Long, name: String, received: Boolean) {
        // The user's name feeds the label, as in "Waiting for Alice to share".
        ZmVideoMultiInstHelper.getInstanceByType(instType).putUser(ZmVideoMultiInstHelper.ConfUser(userId, name))
        // When received is false, the share has started but no content has arrived yet, which the
        // label shows as waiting.
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setShareContentReceived(instType, userId, received)
        shares += ShareRequiredState(instType, userId)
        ShareSourceDataSource.addShareSource(ShareRequiredState(instType, userId))
        // Makes this share the one currently shown, which is what the viewer and label follow.
        ShareSourceHelper.setCurrentNormalShareSource(ShareSource(instType, userId))
        // The callback comes last, after the sources and settings it reads are in place.
        ShareUIListenerManager.getInstance().onShareSourceStarted(instType, userId)
        looper.idle()
    }

    /**
     * nowShown names the share that is current after the stop.
     */
    private fun stopShare(instType: Int, userId: Long, nowShown: ShareSource) {
        ShareSourceDataSource.removeShareSource(ShareRequiredState(instType, userId))
        ShareSourceHelper.setCurrentNormalShareSource(nowShown)
        ShareUIListenerManager.getInstance().onShareSourceStopped(instType, userId)
        looper.idle()
    }

    /**
     * The viewer is the fragment in chosenViewContainer inside the share selector fragment; null
     * means no viewer is shown.
     */
    private fun MeetingHostActivity.viewer(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.meetingShareContainer) as ShareViewerSelectorFragment)
            .childFragmentManager.findFragmentById(R.id.chosenViewContainer)

    /** The label's two lines: whom we wait for, who is sharing (null while hidden). */
    private fun MeetingHostActivity.label(): List<String?> {
        // Relies on the viewer's layout: its second child holds the two label TextViews.
        val panel = (viewer()!!.requireView() as ViewGroup).getChildAt(1) as ViewGroup
        // A line that is not VISIBLE reads as null, so listOf(null, null) means the whole label is
        // hidden.
        return (0..1).map { (panel.getChildAt(it) as TextView).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }
    }

    @Test
    fun homeOpensTheMeetingWhichShowsConnectingUntilTheCoreConnects() {
        // The screen's frames are held after its first: the core's connect, which comes after it, is drawn later.
        rule.mainClock.autoAdvance = false
        val controller = Robolectric.buildActivity(MeetingHostActivity::class.java, homeMeetingIntent()).setup()
        meetings += controller
        // With the clock held, only the first frame exists, and it still shows connecting.
        rule.onNodeWithText(app.getString(R.string.zm_msg_connecting)).assertExists()
        rule.onNodeWithText("switch scene").assertDoesNotExist()
        val controllers = MeetingBusinessProvider.controllers()
        // The lifecycle is already Ready while the screen still shows connecting; the scene
        // appears only once later frames run.
        assertEquals(IZmMeetingState.Ready, controllers.lifecycleManager.currentState())

        // Letting the clock run draws the frames that follow the connect.
        rule.mainClock.autoAdvance = true
        rule.onNodeWithText(app.getString(R.string.zm_msg_connecting)).assertDoesNotExist()
        rule.onNodeWithText("switch scene").assertExists()
        assertEquals(ZmMeetingRootPage.sceneRoute, controllers.rootController().route.value)
        val meeting = controller.get()
        assertTrue(meeting.supportFragmentManager.findFragmentById(R.id.meetingShareContainer) is ShareViewerSelectorFragment)
        assertNotNull(meeting.findViewById<ZmMultitaskingViewContainer>(R.id.multitaskingViewContainer))
    }

    @Test
    fun sharesStartingAndStoppingSwitchTheViewerAndTheLabelFollowsTheShareOnDisplay() {
        // Present mode for instance type 1 makes its shares show in PresentModeFragment; the
        // settings singleton is reset at the end of the test.
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setPresentMode(1, true)
        val meeting = openMeeting()
        // No share has started, so no viewer is shown yet.
        assertNull(meeting.viewer())

        startShare(1, 7, "Alice", received = false)
        val presentMode = meeting.viewer()
        assertTrue(presentMode is PresentModeFragment)
        // Alice has not sent content yet, so the waiting line shows and the sharing line is
        // hidden.
        assertEquals(listOf("Waiting for Alice to share", null), meeting.label())

        startShare(1, 8, "Carol", received = true)
        // Carol starts with content received before Alice stops, so the label moves to Carol's
        // line.
        stopShare(1, 7, nowShown = ShareSource(1, 8))
        // The same instance: switching between shares in present mode keeps the viewer fragment.
        assertSame(presentMode, meeting.viewer())
        assertEquals(listOf(null, "Carol is sharing"), meeting.label())

        startShare(2, 9, "Bob", received = true)
        // The share now shown belongs to instance type 2, which is not in present mode, so the
        // viewer becomes ShareViewFragment.
        stopShare(1, 8, nowShown = ShareSource(2, 9))
        assertTrue(meeting.viewer() is ShareViewFragment)
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setPresentMode(1, false)
    }

    @Test
    fun aTapOnTheMeetingShowsTheToolbarWhichHidesTheShareLabelUntilItHidesItself() {
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setPresentMode(1, true)
        val meeting = openMeeting()
        startShare(1, 7, "Alice", received = true)
        // The activity's own view model, read to check the toolbar flag.
        val confMain = ViewModelProvider(meeting)[ConfMainViewModel::class.java]
        rule.onNodeWithText("Control Top").assertDoesNotExist()

        rule.onNodeWithText("Speaker Page").performClick()
        rule.onNodeWithText("Control Top").assertExists()
        assertTrue(confMain.isToolbarShowing)
        // While the toolbar shows, both label lines are hidden.
        assertEquals(listOf(null, null), meeting.label())

        // At 4,900 ms the toolbar is still up and by 5,000 ms it is gone, so it hides itself after
        // a delay in that window.
        looper.idleFor(Duration.ofMillis(4_900))
        rule.onNodeWithText("Control Top").assertExists()
        looper.idleFor(Duration.ofMillis(100))
        rule.onNodeWithText("Control Top").assertDoesNotExist()
        // Once the toolbar hides, the label comes back with the sharing line.
        assertEquals(listOf(null, "Alice is sharing"), meeting.label())

        rule.onNodeWithText("Speaker Page").performClick()
        rule.onNodeWithText("Control Top").assertExists()
        // A second tap hides the toolbar at once, so taps toggle it without waiting for the
        // timeout.
        rule.onNodeWithText("Speaker Page").performClick()
        rule.onNodeWithText("Control Top").assertDoesNotExist()
        ZmShareMultiInstHelper.getInstance().settingsByInstType.setPresentMode(1, false)
    }

    @Test
    fun leavingShowsPipWhoseButtonsSwitchTheMeetingAudioAndVideo() {
        // Set before the meeting opens so windows added later are marked visible; it is cleared in
        // teardown.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        // The device reports a camera, and the test expects the video button to be shown.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val meeting = openMeeting()

        // Overlay permission is granted before leaving; afterwards, the PiP window is looked up
        // among the window manager's views.
        ShadowSettings.setCanDrawOverlays(true)
        // Leaving the meeting screen is what makes the PiP window appear.
        meetings.single().userLeaving()
        // Robolectric's window manager shadow lists the views added as windows, and single
        // requires exactly one PipWindow among them.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(meeting.applicationContext.getSystemService(Context.WINDOW_SERVICE)).views
        val pip = windows.single { it is PipWindow } as PipWindow
        looper.idle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(pip.audioButton!!.visibility, pip.videoButton!!.visibility))
        // Both audio and video start off, and the hint shows one line for each.
        assertEquals("Your audio is OFF\nYour video is OFF", pip.hintTextView!!.text.toString())

        pip.audioButton!!.performClick()
        pip.videoButton!!.performClick()
        looper.idle()
        // One click on each button turns both on.
        assertEquals("Your audio is ON\nYour video is ON", pip.hintTextView!!.text.toString())
        pip.audioButton!!.performClick()
        looper.idle()
        // Another audio click turns only audio off, so each button flips only its own state.
        assertEquals("Your audio is OFF\nYour video is ON", pip.hintTextView!!.text.toString())
    }
}
