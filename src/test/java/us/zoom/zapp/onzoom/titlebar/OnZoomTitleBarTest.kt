/*
 * Robolectric tests for the title bars shown over these web-app pages. They check the lobby back
 * button and how Type.get maps names and numbers. They check which buttons the in-person, lobby
 * and entry bars show, and where clicks on those buttons go. Some tests use an
 * OnZoomTitleBarSwitch directly: showTitleBar inflates a bar for a fragment, and refreshCurrent
 * recomputes button visibility from the current sign-in and page state. Tests change the
 * registered main service and the shared logic state, so @After restores the captured service and
 * sets the logic back to foreground and not removed.
 */
package us.zoom.zapp.onzoom.titlebar

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.services.MainService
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
import us.zoom.module.api.IMainService
import us.zoom.module.api.PageAction
import us.zoom.proguard.NavigateRequest
import us.zoom.proguard.OnZoomLogicProvider
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zapp.internal.jni.ShadowZmOnZoomApp
import us.zoom.zapp.onzoom.OnZoomLogic
import us.zoom.zapp.onzoom.ZmOnZoomFragment
import us.zoom.zapp.onzoom.entrance.ZMEventsEntryFragment
import us.zoom.zapp.onzoom.titlebar.OnZoomTitleBarSwitch.Type

@RunWith(RobolectricTestRunner::class)
class OnZoomTitleBarTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mainService = ZmModuleManager.getInstance().getService(IMainService::class.java)
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun closePagesAndRestore() {
        pages.forEach { it.pause().stop().destroy() }
        ZmModuleManager.getInstance().registerService(IMainService::class.java, mainService)
        // The resize test minimizes the lobby. Resetting the state and the removed flag keeps
        // later tests from starting with a minimized or removed page.
        OnZoomLogicProvider.getLogic()?.apply { setState(OnZoomLogic.State.FOREGROND); setRemoved(false) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * args may be null, in which case the page gets no arguments.
     */
    private fun open(page: Class<out Fragment>, args: Bundle?): FragmentActivity {
        val intent = SimpleActivity.newIntent(app, page.name, args)
        val controller = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += controller
        idle()
        return controller.get()
    }

    /**
     * single() throws unless the activity holds exactly one fragment.
     */
    private fun page(activity: FragmentActivity) = activity.supportFragmentManager.fragments.single()

    /**
     * Registers a main service that reports a signed-in user launched from settings, whatever key
     * is asked about.
     */
    private fun signedInFromSettings() = ZmModuleManager.getInstance().registerService(IMainService::class.java,
        object : MainService(app) {
            override fun isUserLogin() = true
            override fun queryIsLaunchFromSettingsByKey(key: String) = true
        })

    @Test
    fun lobbyBackButtonLeavesTheLobby() {
        val activity = open(ZmOnZoomFragment::class.java, Bundle().apply {
            putBoolean("isLoadLobbyUI", true)
            putString("appId", "events")
            putString("targetUrl", "https://e.test/lobby")
        })

        activity.findViewById<View>(R.id.ze_btn_back)!!.performClick()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun typeNamesAreCaseSensitiveAndUnknownValuesAreDefault() {
        // Names match only with exact case, so "virtual" falls back to DEFAULT. Null and the
        // unmapped number 3 also give DEFAULT, while 1 and 2 map to VIRTUAL and IN_PERSON.
        assertEquals(Type.VIRTUAL, Type.get("Virtual"))
        assertEquals(Type.DEFAULT, Type.get("virtual"))
        assertEquals(Type.IN_PERSON, Type.get("InPerson"))
        assertEquals(Type.DEFAULT, Type.get(null as String?))
        assertEquals(Type.VIRTUAL, Type.get(1))
        assertEquals(Type.IN_PERSON, Type.get(2))
        assertEquals(Type.DEFAULT, Type.get(3))
    }

    @Test
    fun inPersonBarShowsQrAndChevronOnlyWhenAllowedAndRoutesItsButtons() {
        val activity = open(ZmOnZoomFragment::class.java, null)
        // A standalone switch, not the one inside the page. showTitleBar returns the bar it put
        // over the given fragment.
        val titleBars = OnZoomTitleBarSwitch()
        val bar = titleBars.showTitleBar(Type.IN_PERSON, page(activity))!!
        titleBars.refreshCurrent()
        // Before sign-in, both the QR and chevron buttons stay hidden after a refresh.
        assertEquals(View.GONE, bar.findViewById<View>(R.id.ze_btn_qrcode)!!.visibility)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.ze_btn_chevron)!!.visibility)

        bar.findViewById<View>(R.id.ze_btn_info)!!.performClick()
        // The page was opened without arguments, so the info click passes an empty first argument
        // to the native call.
        assertEquals("", ShadowZmOnZoomApp.LOG.lastArgs("onHybridInfoEventImpl")[0])

        // Once the user is signed in from settings, the next refresh shows the chevron. Because
        // the camera is not granted, clicking QR requests that permission.
        signedInFromSettings()
        titleBars.refreshCurrent()
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.ze_btn_chevron)!!.visibility)
        bar.findViewById<View>(R.id.ze_btn_qrcode)!!.performClick()
        assertTrue(Manifest.permission.CAMERA in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun resizeShowsOnlyOutsideSimpleActivityForTheLobbyUserAndMinimizesTheLobby() {
        // Makes the lobby user match the signed-in user, one condition the resize button needs.
        ShadowZmOnZoomApp.setValue("isLobbyUserIdSameAsLoginUserIdImpl", true)
        val simple = open(ZmOnZoomFragment::class.java, null)
        val inSimple = OnZoomTitleBarSwitch()
        val simpleBar = inSimple.showTitleBar(Type.VIRTUAL, page(simple))!!
        inSimple.refreshCurrent()
        // Inside SimpleActivity, the resize button stays hidden even for that user.
        assertEquals(View.GONE, simpleBar.findViewById<View>(R.id.ze_btn_resize)!!.visibility)
        simple.finish()

        val home = Robolectric.buildActivity(IMActivity::class.java).setup().also { pages += it }.get()
        // A SHOW navigation request puts the lobby fragment into the home activity, tagged with
        // its class name.
        mainService.sinkNavigateFragmentPage(NavigateRequest(PageAction.SHOW, ZmOnZoomFragment::class.java, ZmOnZoomFragment::class.java.name))
        idle()
        val lobby = home.supportFragmentManager.findFragmentByTag(ZmOnZoomFragment::class.java.name)!!
        val inHome = OnZoomTitleBarSwitch()
        val homeBar = inHome.showTitleBar(Type.VIRTUAL, lobby)!!
        inHome.refreshCurrent()
        val resize = homeBar.findViewById<View>(R.id.ze_btn_resize)!!
        assertEquals(View.VISIBLE, resize.visibility)

        // Resizing hides the lobby fragment and marks the shared logic as minimized or in the
        // background. The @After method resets that state.
        resize.performClick()
        idle()
        assertTrue(lobby.isHidden)
        assertTrue(OnZoomLogicProvider.getLogic()!!.isMinimizedOrBackground)
    }

    @Test
    fun entryPageBarShowsRefreshNotInfoAndRefreshReloadsThePage() {
        val activity = open(ZMEventsEntryFragment::class.java, Bundle().apply { putString("url", "https://e.test/entry") })
        val info = activity.findViewById<View>(R.id.ze_btn_info)!!
        val refresh = activity.findViewById<View>(R.id.ze_btn_refresh)!!
        assertEquals(View.GONE, info.visibility)
        // Besides being hidden, the info button has no click listener on the entry page.
        assertFalse(info.hasOnClickListeners())
        assertEquals(View.VISIBLE, refresh.visibility)

        val webView = activity.findViewById<ViewGroup>(R.id.ze_common_webview_container)!!.getChildAt(0) as WebView
        // Loading another address first means the URL seen after refresh can only come from the
        // refresh loading the page's own argument again.
        webView.loadUrl("about:blank")
        refresh.performClick()
        idle()
        assertEquals("https://e.test/entry", shadowOf(webView).lastLoadedUrl)
    }
}
