/*
 * Runs ZappAppFragment inside SimpleActivity pages and drives it through the shared view models
 * that carry app callbacks, action sheet selections and UI state. The tests check what its web
 * view loads, which activities and intents it starts, and what it shows as toasts and dialogs. The
 * open helper builds a page from ZappStartArguments for the PT_INST environment, keeps its
 * controller for teardown and idles the looper; later steps emit into flows or call the fragment's
 * callbacks, then idle again before asserting. The view models are per-environment singletons, so
 * teardown closes every page and restores the meeting service and the PipMeetingStateHolder state
 * that tests replace or change.
 */
package us.zoom.zapp.fragment

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.conference.MeetingHostActivity
import com.belrozo.videobox.services.MeetingService
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import floating.window.PipMeetingState
import floating.window.PipMeetingStateHolder
import java.io.File
import java.util.ArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.BaseRunningZappAppEvent
import us.zoom.proguard.CallBackActions
import us.zoom.proguard.ZappActionSheetAction
import us.zoom.proguard.ZappInviteResultParser
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.proguard.ZappStartArguments
import us.zoom.proguard.ZmModuleManager
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.jni.common.ShadowCommonZapp
import us.zoom.zapp.viewmodel.ZappCallBackViewModel
import us.zoom.zapp.viewmodel.ZappUIViewModel
import us.zoom.zmsg.model.ZmBuddyMetaInfo

@RunWith(RobolectricTestRunner::class)
class ZappAppFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved at construction so that a test registering its own meeting service can be undone in
     * teardown.
     */
    private val meetingService = ZmModuleManager.getInstance().getService(IZmMeetingService::class.java)

    /**
     * Every opened page is kept here so teardown can destroy it, even when a test opens more than
     * one.
     */
    private val pages = mutableListOf<ActivityController<SimpleActivity>>()

    @After
    fun closePagesAndRestoreMeeting() {
        pages.forEach { it.pause().stop().destroy() }
        ZmModuleManager.getInstance().registerService(IZmMeetingService::class.java, meetingService)
        PipMeetingStateHolder.set(PipMeetingState())
    }

    /**
     * The arguments go under the ZAPP_START_ARGUMENTS key. A null homeUrl leaves the page to build
     * the app's address itself, as the new-intent test shows.
     */
    private fun open(appId: String, homeUrl: String?): Activity {
        val args = Bundle().apply {
            putParcelable("ZAPP_START_ARGUMENTS", ZappStartArguments(ZappAppInst.PT_INST, appId, null, homeUrl))
        }
        val intent = SimpleActivity.newIntent(app, ZappAppFragment::class.java.name, args)
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += page
        return page.get().also { idle() }
    }

    /**
     * Clicks the first TextView whose text equals the label ignoring case, so the label need not
     * match the displayed capitalization.
     */
    private fun click(root: View, text: String) {
        views(root).first { it is TextView && it.text.toString().equals(text, ignoreCase = true) }.performClick()
        idle()
    }

    /**
     * Expects the page to hold exactly one fragment; single throws otherwise.
     */
    private fun fragment(activity: Activity) =
        (activity as SimpleActivity).supportFragmentManager.fragments.single() as ZappAppFragment

    @Test
    fun appPageLoadsTheAppInItsWebViewUnderItsTitle() {
        val activity = open("a1", "https://apps.test/a1")

        val webView = shownWebView(activity)
        assertEquals("https://apps.test/a1", shadowOf(webView).lastLoadedUrl)
        assertTrue(views(activity.window.decorView).any { it is TextView && it.text == "a1" })
        // Opening an app must notify the common native layer, with the app id as the first
        // argument.
        assertEquals("a1", ShadowCommonZapp.LOG.lastArgs("triggerJsEventOpenCloseAppImpl")[0])
    }

    @Test
    fun moreMenuCopiesTheAppLink() {
        val activity = open("a2", "https://apps.test/a2")

        click(activity.window.decorView, "More")
        // More opens a bottom sheet dialog; Copy link is found inside that dialog's window and
        // must close it.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        click(sheet.window!!.decorView, "Copy link")

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the app's home address, and the toast names the app.
        assertEquals("https://apps.test/a2", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Link to a2 copied", ShadowToast.getTextOfLatestToast())
        assertFalse(sheet.isShowing)
    }

    @Test
    fun appRequestsOpenAnotherAppAndCloseThemInTurn() {
        val activity = open("b1", "https://apps.test/b1")
        val callBacks = ZappCallBackViewModel.getInstance(ZappAppInst.PT_INST)

        // Result code 2 for b2 makes the page load b2 from the default app address and makes b2
        // the current app.
        callBacks.openAppRequestFlow.tryEmit(ZappOpenAppResult("b2", 2))
        idle()
        assertEquals("http://localhost:8080/apps/b2", shadowOf(shownWebView(activity)).lastLoadedUrl)
        assertEquals("b2", ZappUIViewModel.getInstance(ZappAppInst.PT_INST).getCurrentAppInfo()!!.getAppId())

        // Code 3 for b2 goes back to b1's home address without closing the page; code 3 for b1,
        // the first app, then finishes the activity.
        callBacks.openAppRequestFlow.tryEmit(ZappOpenAppResult("b2", 3))
        idle()
        assertEquals("https://apps.test/b1", shadowOf(shownWebView(activity)).lastLoadedUrl)
        assertFalse(activity.isFinishing)

        callBacks.openAppRequestFlow.tryEmit(ZappOpenAppResult("b1", 3))
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadedIconAndInvitationReachThePage() {
        val activity = open("i1", "https://apps.test/i1")
        val callBacks = ZappCallBackViewModel.getInstance(ZappAppInst.PT_INST)
        // The icon path must name an existing file, so a small file is written to the app's files
        // folder.
        val icon = File(app.filesDir, "i1.png").apply { writeText("png") }

        // Emitting the pair of app id and path makes an icon view visible in the page.
        callBacks.iconFlow().tryEmit("i1" to icon.path)
        idle()
        assertTrue(views(activity.window.decorView).any { it is ImageView && it.visibility == View.VISIBLE })

        // An invitation loads the invited app and adds it to the invited app list, matched by
        // label.
        callBacks.invitationFlow().tryEmit("i2")
        idle()
        assertEquals("http://localhost:8080/apps/i2", shadowOf(shownWebView(activity)).lastLoadedUrl)
        assertTrue("i2" in ZappUIViewModel.getInstance(ZappAppInst.PT_INST).getInvitedAppList().map { it.label })
    }

    @Test
    fun startMeetingActionStartsTheMeetingForTheApp() {
        val activity = open("m1", "https://apps.test/m1")

        // Selecting the start meeting action must start MeetingHostActivity with the app id in the
        // EXTRA_ZAPP_ID extra.
        ZappActionSheetViewModel.getInstance(ZappAppInst.PT_INST)
            .onActionSelected(BaseRunningZappAppEvent.StartMeetingCallEvent("Start", CallBackActions("m1", "m1", "")))
        idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MeetingHostActivity::class.java.name, started.component!!.className)
        assertEquals("m1", started.getStringExtra(MeetingService.EXTRA_ZAPP_ID))
    }

    @Test
    fun zoomRoomOpenInAnotherMeetingIsRefusedWithAnAlert() {
        val opened = mutableListOf<String>()
        // A MeetingService stub that reports a paired ZR in meeting "111" and records each app it
        // is asked to open. getZrMeetingNo reads the test's field, so each step can change the
        // answer.
        ZmModuleManager.getInstance().registerService(IZmMeetingService::class.java, object : MeetingService() {
            override fun isPairedZR() = true
            override fun getMeetingNo() = "111"
            override fun getZrMeetingNo() = this@ZappAppFragmentTest.zrMeetingNo
            override fun openZoomAppOnZR(appId: String, appName: String, count: Int, extraInfo: String) {
                opened += appId
            }
        })
        open("z1", "https://apps.test/z1")
        val sheet = ZappActionSheetViewModel.getInstance(ZappAppInst.PT_INST)

        // With the ZR in meeting "222", which differs from "111", the open is refused with an
        // alert and nothing is recorded; matching numbers let it through.
        zrMeetingNo = "222"
        sheet.onActionSelected(BaseRunningZappAppEvent.ZrOpenCallEvent("Room", CallBackActions("z1", "Z", "x")))
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(opened.isEmpty())

        zrMeetingNo = "111"
        sheet.onActionSelected(BaseRunningZappAppEvent.ZrOpenCallEvent("Room", CallBackActions("z1", "Z", "x")))
        idle()
        assertEquals(listOf("z1"), opened)
    }

    /**
     * Read by the stub meeting service above, and set before each step inside the test.
     */
    private var zrMeetingNo = ""

    @Test
    fun cameraPermissionAndInviteResultsAreHandled() {
        val activity = open("v1", "https://apps.test/v1")
        val fragment = fragment(activity)

        // Requesting video must ask the activity for the CAMERA permission.
        ZappCallBackViewModel.getInstance(ZappAppInst.PT_INST).requestVideoPermissionFlow().tryEmit(true)
        idle()
        assertTrue(Manifest.permission.CAMERA in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // A grant under request code 4 turns video on in the PipMeetingStateHolder state, and a
        // later denial under code 5 leaves it on.
        fragment.onRequestPermissionsResult(4, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(PipMeetingStateHolder.state.value.isVideoOn)
        fragment.onRequestPermissionsResult(5, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(PipMeetingStateHolder.state.value.isVideoOn)

        // Two buddies in the result produce the toast "2 invitations sent", and the app is
        // appended last to the sent action list.
        val invited = Intent().putExtra(ZappInviteResultParser.EXTRA_BUDDY_META_INFO_LIST,
            ArrayList(listOf(ZmBuddyMetaInfo("j1", "Ann"), ZmBuddyMetaInfo("j2", "Bo"))))
        fragment.onActivityResult(1002, Activity.RESULT_OK, invited)
        assertEquals("2 invitations sent", ShadowToast.getTextOfLatestToast())
        assertEquals("v1", ZappUIViewModel.getInstance(ZappAppInst.PT_INST).getSentAppActionList().map { it.label }.last())
    }

    @Test
    fun newIntentOpensTheNewApp() {
        val activity = open("n1", "https://apps.test/n1")

        // onNewIntent reads the same start-argument key as the first arguments; with no home
        // address given, the default app address for n2 is loaded.
        fragment(activity).onNewIntent(Bundle().apply {
            putParcelable("ZAPP_START_ARGUMENTS", ZappStartArguments(ZappAppInst.PT_INST, "n2", null, null))
        })
        idle()

        assertEquals("http://localhost:8080/apps/n2", shadowOf(shownWebView(activity)).lastLoadedUrl)
    }

    @Test
    fun shareKeepsTheHtmlTypeAndNewTaskWithAFile() {
        val activity = open("s1", "https://apps.test/s1")
        val file = File(app.filesDir, "shot.png").apply { writeText("png") }
        // FileProvider keeps the roots it first resolved, which were another test's data folder.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

        // Sharing with a file path starts an activity whose EXTRA_INTENT is the share intent. That
        // intent has type text/html, a content URI for the file, the new-task and read-grant
        // flags, and the link as EXTRA_TEXT.
        ZappActionSheetViewModel.getInstance(ZappAppInst.PT_INST).onActionSelected(
            ZappActionSheetAction.ShareLinkZappAction("Share", ZappActionSheetAction.Info("S", file.path, "https://apps.test/s1"))
        )
        idle()

        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/html", send.type)
        assertEquals("content", send.data!!.scheme)
        assertTrue(send.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("https://apps.test/s1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pagesMayOnlyNavigateToWebUrls() {
        val webView = shownWebView(open("u1", "https://apps.test/u1"))
        val client = shadowOf(webView).webViewClient

        // Returning true from shouldOverrideUrlLoading stops the web view from loading the
        // address, so an intent scheme is stopped there while an https address returns false and
        // loads in place.
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest("intent://evil")))
        assertFalse(client.shouldOverrideUrlLoading(webView, webRequest("https://apps.test/u1/next")))
    }
}
