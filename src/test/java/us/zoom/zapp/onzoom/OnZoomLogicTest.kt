/*
 * Exercises the lobby's shared logic object under Robolectric. Each test opens the lobby fragment
 * in one of two ways: inside a SimpleActivity built from an intent, or on the home IMActivity
 * through the main service's navigate sink. The test then drives it by clicks or by calls on the
 * logic from OnZoomLogicProvider, and checks finishing, hidden and state flags. Every controller a
 * test builds goes into pages, so the After hook can tear it down before the next test. Two tests
 * skip Android entirely and check the state rules of a bare OnZoomLogic and the value holders of
 * OnZoomViewModel.
 */
package us.zoom.zapp.onzoom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import us.zoom.module.api.IMainService
import us.zoom.module.api.PageAction
import us.zoom.proguard.NavigateRequest
import us.zoom.proguard.OnZoomLogicProvider
import us.zoom.proguard.PageConfig
import us.zoom.proguard.ZappDataModels
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zapp.fragment.idle

@RunWith(RobolectricTestRunner::class)
class OnZoomLogicTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Looked up once per test instance from the module manager; navigate sends its requests here,
     * which is how the home test places the lobby on IMActivity.
     */
    private val main = ZmModuleManager.getInstance().getService(IMainService::class.java)
    /**
     * Every activity controller a test starts, of either activity type, which is why the element
     * type is out Activity.
     */
    private val pages = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closePages() {
        // Walks each activity down the lifecycle in order, so its fragments see a normal teardown
        // rather than being destroyed while still resumed.
        pages.forEach { it.pause().stop().destroy() }
    }

    private fun openLobby(): Activity {
        // These are the arguments SimpleActivity hands to ZmOnZoomFragment; the lobby flag is the
        // same one the scan test later finds on a newly opened lobby.
        val args = Bundle().apply {
            putBoolean("isLoadLobbyUI", true)
            putString("appId", "events")
            putString("targetUrl", "https://events.test/e/lobby")
        }
        val intent = SimpleActivity.newIntent(app, ZmOnZoomFragment::class.java.name, args)
        // The controller is recorded in pages before idle runs, so teardown still happens if
        // queued work throws; idle then drains the main looper so fragment transactions and posts
        // have finished before the test reads views.
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume().also { pages += it }.get()
            .also { idle() }
    }

    /**
     * Returns null when no fragment is attached under the class-name tag, which the home test uses
     * as proof that the lobby was removed.
     */
    private fun lobbyOn(activity: Activity) =
        (activity as IMActivity).supportFragmentManager.findFragmentByTag(ZmOnZoomFragment::class.java.name) as ZmOnZoomFragment?

    private fun navigate(action: PageAction) {
        // The request carries the fragment class and its class name as tag, the same tag lobbyOn
        // searches; idle lets the resulting transaction commit.
        main.sinkNavigateFragmentPage(NavigateRequest(action, ZmOnZoomFragment::class.java, ZmOnZoomFragment::class.java.name))
        idle()
    }

    @Test
    fun lobbyBackButtonClosesItsSimpleActivity() {
        val activity = openLobby()

        // The back button in the lobby's title bar both finishes the hosting activity and marks
        // the shared logic removed.
        activity.findViewById<View>(R.id.ze_btn_back)!!.performClick()

        assertTrue(activity.isFinishing)
        assertTrue(OnZoomLogicProvider.getLogic()!!.isRemoved)
    }

    @Test
    fun minimizeInSimpleActivityFinishesItAndKeepsTheState() {
        val activity = openLobby()
        // single() fails the test if the activity hosts anything other than the one lobby
        // fragment.
        val host = (activity as SimpleActivity).supportFragmentManager.fragments.single()
        val logic = OnZoomLogicProvider.getLogic()!!

        // In a SimpleActivity, minimizing ends the activity, yet the logic still reports
        // foreground and not removed.
        logic.minimizeFragment(host)

        assertTrue(activity.isFinishing)
        assertTrue(logic.isForeground)
        assertFalse(logic.isRemoved)
    }

    @Test
    fun onTheHomeMinimizeHidesAndCloseRemovesTheLobbyThroughTheMainService() {
        // The home activity starts with no lobby; the SHOW request through the main service
        // attaches it.
        val home = Robolectric.buildActivity(IMActivity::class.java).create().start().resume().also { pages += it }.get()
        navigate(PageAction.SHOW)
        val lobby = lobbyOn(home)!!
        val logic = OnZoomLogicProvider.getLogic()!!

        // On the home page, minimizing hides the fragment instead of finishing anything, and the
        // logic leaves the foreground state.
        logic.minimizeFragment(lobby)
        idle()
        assertTrue(lobby.isHidden)
        assertTrue(logic.isMinimizedOrBackground)
        assertFalse(logic.isForeground)

        // A second SHOW shows the same hidden instance again rather than adding a new fragment, so
        // lobby still refers to the live page.
        navigate(PageAction.SHOW)
        assertFalse(lobby.isHidden)
        // The loading view's close button removes the fragment and marks the logic removed, while
        // the home activity keeps running.
        lobby.requireView().findViewById<View>(R.id.zm_zapp_loading_close)!!.performClick()
        idle()
        assertNull(lobbyOn(home))
        assertTrue(logic.isRemoved)
        assertFalse(home.isFinishing)
    }

    @Test
    fun minimizedStaysMinimizedWhenSentToTheBackgroundAndResetKeepsTheState() {
        // A bare logic object with no activity, so only its state rules are in play.
        val logic = OnZoomLogic()

        logic.setState(OnZoomLogic.State.BACKGROUND)
        assertTrue(logic.isBackground)
        assertTrue(logic.isMinimizedOrBackground)

        logic.setState(OnZoomLogic.State.MINIMIZE)
        // BACKGROUND after MINIMIZE does not take over: isBackground stays false while
        // isMinimizedOrBackground stays true.
        logic.setState(OnZoomLogic.State.BACKGROUND)
        assertFalse(logic.isBackground)
        assertTrue(logic.isMinimizedOrBackground)

        // Foreground clears both the background flag and the minimized-or-background flag.
        logic.setState(OnZoomLogic.State.FOREGROND)
        assertTrue(logic.isForeground)
        assertFalse(logic.isMinimizedOrBackground)

        // Every field is set before reset so the asserts can tell which ones reset clears: config
        // and listener become null, while the pending request, the removed flag and the minimized
        // state survive.
        val request = OnZoomData.PageRequest()
        logic.setConfig(object : PageConfig {})
        logic.setListener(ZappDataModels.PageListener { "t" })
        logic.setPendingRequest(request)
        logic.setState(OnZoomLogic.State.MINIMIZE)
        logic.setRemoved(true)
        logic.reset()
        assertNull(logic.config)
        assertNull(logic.listener)
        assertSame(request, logic.pendingRequest)
        assertTrue(logic.isRemoved)
        assertTrue(logic.isMinimizedOrBackground)
    }

    @Test
    fun lobbyConfirmDialogConfirmsOnlyThroughItsPositiveButton() {
        val activity = openLobby()
        var confirmed = 0
        // Each call asks the logic for a fresh dialog and reads it back as ShadowDialog's latest
        // dialog, so every branch starts from a new dialog.
        fun show(): AlertDialog {
            OnZoomLogicProvider.getLogic()!!.showLobbyConfirmDialog(activity) { confirmed++ }
            idle()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }

        val dialog = show()
        assertEquals(app.getString(R.string.zm_open_diff_lobby_confirm_dialog_content_432121),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Both the negative button and back dismiss the dialog without running the callback; only
        // the positive button raises confirmed, to exactly one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(0, confirmed)
        assertFalse(dialog.isShowing)

        val again = show()
        again.onBackPressed()
        assertEquals(0, confirmed)
        assertFalse(again.isShowing)

        show().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, confirmed)
    }

    @Test
    fun viewModelKeepsEachValueApartAndPassesNullOn() {
        val vm = OnZoomViewModel()
        // Each page gets a distinct url, so the later map shows which LiveData holds which value.
        val page = { url: String -> OnZoomData.PageInfo().apply { setUrl(url) } }
        val request = OnZoomData.PageRequest()
        val result = Any()

        vm.setCloseLobby(page("close"))
        vm.setScreenShot(page("screenshot"))
        vm.setMinimizeLobby(page("minimize"))
        vm.setJoinNewLobby(page("join"))
        vm.setLobbyPageLoad(page("load"))
        vm.setAppContextDone("req")
        vm.setLobbyErrorUrl("error")
        vm.setScanQrCode(request)
        vm.setHybridHeader("header")
        vm.setLobbyMode("mode")
        vm.setRefreshRequest(result)

        assertEquals(listOf("close", "screenshot", "minimize", "join", "load"),
            listOf(vm.closeLobbyLive, vm.screenShotLive, vm.minimizeLobbyLive, vm.joinNewLobbyLive, vm.lobbyPageLoadLive)
                .map { it.value!!.url })
        assertEquals(listOf("req", "error", "header", "mode"),
            listOf(vm.appContextDoneLive, vm.lobbyErrorUrlLive, vm.hybridHeaderLive, vm.lobbyModeLive).map { it.value })
        assertSame(request, vm.scanQrCodeLive.value)
        assertSame(result, vm.refreshRequestLive.value)

        val seen = mutableListOf<String?>()
        // observeForever delivers the current value at once, so seen starts with the earlier req
        // and then gets the null; clearing one holder leaves the others as they were, as
        // lobbyErrorUrl shows.
        val observer = Observer<String?> { seen += it }
        vm.appContextDoneLive.observeForever(observer)
        vm.setAppContextDone(null)
        vm.appContextDoneLive.removeObserver(observer)
        assertEquals(listOf("req", null), seen)
        assertEquals("error", vm.lobbyErrorUrlLive.value)
    }
}
