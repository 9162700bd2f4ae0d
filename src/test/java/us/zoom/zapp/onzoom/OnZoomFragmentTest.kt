/*
 * Exercises the events lobby fragment ZmOnZoomFragment and the email sign-in fragment inside
 * SimpleActivity, with native answers supplied by ShadowZmOnZoomApp and ShadowCommonZapp. In those
 * shadows, setValue fixes a native getter's return and LOG records every call with its arguments.
 * show() keeps each controller so closePages can destroy those still alive. The lobby is followed
 * from its load request through its first-load headers, tracking, the sink-driven close button and
 * error page, token refresh across stop and resume, and cookies across recreate, reattach and the
 * sign-in page.
 */
package us.zoom.zapp.onzoom

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.belrozo.videobox.SimpleActivity
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.module.api.IMainService
import us.zoom.proguard.OnZoomZappModule
import us.zoom.proguard.ZappFragmentRouter
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zapp.fragment.idle
import us.zoom.zapp.fragment.views
import us.zoom.zapp.fragment.webRequest
import us.zoom.zapp.internal.jni.ShadowZmOnZoomApp
import us.zoom.zapp.internal.jni.onzoom.OnZoomNativeCall
import us.zoom.zapp.jni.common.ShadowCommonZapp
import us.zoom.zapp.onzoom.authverify.ZMAuthVerifyFragment

@RunWith(RobolectricTestRunner::class)
class OnZoomFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val native = ShadowZmOnZoomApp.LOG
    /**
     * The process-wide CookieManager. Tests set and read cookies through it to see which cookies
     * the fragments keep, wipe or put back.
     */
    private val cookies = CookieManager.getInstance()
    /**
     * Some tests destroy their pages themselves, which is why closePages skips controllers whose
     * activity is already destroyed.
     */
    private val pages = mutableListOf<ActivityController<SimpleActivity>>()

    /** The native stand-ins' records and values are process-wide: each test starts and ends clean. */
    @Before
    fun resetNativeCore() {
        ShadowZmOnZoomApp.reset()
        ShadowCommonZapp.reset()
    }

    @After
    fun closePages() {
        pages.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        resetNativeCore()
    }

    private fun show(fragment: String, args: Bundle): ActivityController<SimpleActivity> {
        val intent = SimpleActivity.newIntent(app, fragment, args)
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += page
        idle()
        return page
    }

    /** The lobby of the events app as the app opens it (a scanned event link, the Events entry). */
    private fun openLobby(targetUrl: String) = show(
        ZmOnZoomFragment::class.java.name,
        bundleOf("isLoadLobbyUI" to true, "appId" to "events", "targetUrl" to targetUrl)
    )

    /**
     * single() also asserts that the lobby activity holds exactly one ZmSafeWebView.
     */
    private fun lobbyWebView(page: ActivityController<SimpleActivity>) =
        views(page.get().window.decorView).filterIsInstance<ZmSafeWebView>().single()

    /** The tracking events the page reported to the native core, as "code/status". */
    private fun tracking() = native.callsOf("provideOnZoomEventTrackingImpl").map { "${it[0]}/${it[1]}" }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, which lets a test stop
     * just short of a timeout.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun lobbyAsksTheCoreForItsContextAndLoadsItWithTheLobbyHeaders() {
        ShadowZmOnZoomApp.setValue("getLobbyWindowTokenImpl", "window-1")
        ShadowZmOnZoomApp.setValue("getZmCIDImpl", "cid-1")
        val page = openLobby("https://load.test/e/1")

        // The lobby asks native with the app id, the target URL and 0L before loading that URL.
        assertEquals(listOf("events", "https://load.test/e/1", 0L), native.lastArgs("loadOnZoomLobbyUIImpl").toList())
        val web = shadowOf(lobbyWebView(page))
        assertEquals("https://load.test/e/1", web.lastLoadedUrl)
        // The headers come from several sources: the guest token from IMainService, the window
        // token and CID from the getters set above, a fixed deviceOs, and the current
        // OnZoomZappModule's tracking id.
        val headers = web.lastAdditionalHttpHeaders
        val mainService = ZmModuleManager.getInstance().getService(IMainService::class.java)!!
        assertEquals(mainService.sinkZEGetOtpGuestAccessToken(), headers["x-guest-access-token"])
        assertEquals("window-1", headers["x-lobby-window-token"])
        assertEquals("cid-1", headers["ZM-CID"])
        assertEquals("android", headers["deviceOs"])
        assertEquals((ZappFragmentRouter.getCurrentZappModule() as OnZoomZappModule).trackingId, headers["x-zm-trackingid"])
        // The tracking codes the lobby reports on a normal load, in order, as recorded by the
        // shadow.
        assertEquals(listOf("122000/1", "122000/2", "123000/1", "123000/2", "124000/1"), tracking())
        // A virtual lobby: the events title bar, no close button, the loading view gone.
        val root = page.get().window.decorView
        assertTrue(views(root).any { it.id == R.id.ze_btn_back })
        assertEquals(View.GONE, root.findViewById<View>(R.id.zm_zapp_loading_close)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.zapp_ui_loading)!!.visibility)

        // The answer came, so the 20 s timeout never fires.
        idleFor(20_000)
        assertNull(ShadowToast.getLatestToast())
        assertFalse(page.get().isFinishing)
    }

    @Test
    fun lobbyWithoutAnAnswerTimesOutAfter20SecondsAndCloses() {
        // Asked for no page, the core answers with no context.
        val page = openLobby("")

        // At 19 999 ms nothing has happened yet. One more millisecond crosses 20 s, which toasts
        // the timeout string, tracks 122000/3 and finishes the activity.
        idleFor(19_999)
        assertNull(ShadowToast.getLatestToast())
        assertFalse(page.get().isFinishing)

        idleFor(1)
        assertEquals(app.getString(R.string.zm_ft_error_url_timeout), ShadowToast.getTextOfLatestToast())
        assertEquals("122000/3", tracking().last())
        assertTrue(page.get().isFinishing)
    }

    @Test
    fun coreLobbyEventsDriveTheCloseButtonAndTheErrorPage() {
        val page = openLobby("https://error.test/e/1")
        val core = OnZoomNativeCall.getInstance()
        val close = page.get().findViewById<View>(R.id.zm_zapp_loading_close)!!

        // The header JSON's closeButton field shows or hides the close view at once, with no
        // looper idle needed.
        core.sinkSetHybridHeader("{\"closeButton\":\"show\"}")
        assertEquals(View.VISIBLE, close.visibility)
        core.sinkSetHybridHeader("{\"closeButton\":\"hide\"}")
        assertEquals(View.GONE, close.visibility)

        // An https lobbyErrorUrl returns true, loads that page in the lobby's web view and clears
        // its history.
        assertTrue(core.sinkOnCommonNotificationToLobby("{\"error\":\"e1\",\"extension\":{\"lobbyErrorUrl\":\"https://error.test/error\"}}"))
        val web = shadowOf(lobbyWebView(page))
        assertEquals("https://error.test/error", web.lastLoadedUrl)
        assertTrue(web.wasClearHistoryCalled())

        // With the button shown again, a click finishes the activity.
        core.sinkSetHybridHeader("{\"closeButton\":\"show\"}")
        close.performClick()
        assertTrue(page.get().isFinishing)
    }

    @Test
    fun lobbyModeSwitchReloadsTheHomePageWithFreshHeaders() {
        val page = openLobby("https://mode.test/e/1")
        val web = shadowOf(lobbyWebView(page))
        // The token changes before the switch, so the reload's header proves the headers are
        // fetched again.
        ShadowZmOnZoomApp.setValue("getLobbyWindowTokenImpl", "window-2")

        // Although the mode switch carries another URL, the lobby clears history, reloads its
        // original target and shows the close button.
        OnZoomNativeCall.getInstance().sinkSwitchZELobbyMode("{\"url\":\"https://mode.test/e/iplobby/1\"}")

        assertTrue(web.wasClearHistoryCalled())
        assertEquals("https://mode.test/e/1", web.lastLoadedUrl)
        assertEquals("window-2", web.lastAdditionalHttpHeaders["x-lobby-window-token"])
        assertEquals(View.VISIBLE, page.get().findViewById<View>(R.id.zm_zapp_loading_close)!!.visibility)
    }

    @Test
    fun stoppedLobbyPausesTheTokenRefreshAndRenewsAnExpiredTokenOnResume() {
        val page = openLobby("https://token.test/e/1")
        // A refresh time of 1 ms is long past, so the token counts as due on resume. Clearing the
        // log isolates the calls made by the lifecycle.
        ShadowZmOnZoomApp.setValue("getLobbyRefreshTimeInMSImpl", 1L)
        native.clear()

        page.pause().stop()
        // Getters are filtered out because the page may read values at any point. Stop only pauses
        // the refresh; resume returns to the lobby, refreshes the token with true and resumes
        // refresh, in that order.
        assertEquals(listOf("stopRefreshLobbyTokenImpl()"), native.calls().filterNot { it.startsWith("get") })
        page.start().resume()
        assertEquals(
            listOf("stopRefreshLobbyTokenImpl()", "onReturnToLobbyImpl()", "refreshLobbyWindowTokenImpl(true)", "resumeRefreshLobbyTokenImpl()"),
            native.calls().filterNot { it.startsWith("get") })

        // A token that is not yet due is left alone.
        ShadowZmOnZoomApp.setValue("getLobbyRefreshTimeInMSImpl", System.currentTimeMillis() + 3_600_000)
        // A due time an hour ahead adds no refresh on this second stop and resume, so the count
        // stays at one.
        page.pause().stop().start().resume()
        assertEquals(1, native.callsOf("refreshLobbyWindowTokenImpl").size)
    }

    @Test
    fun lobbyShownAgainInvalidatesItsAuthCookieAndWipesTheStoreButARecreateKeepsThem() {
        val page = openLobby("https://shown.test/e/1")
        cookies.setCookie("https://shown.test/e/1", "_onzoom_auth_id=abc")

        // Recreated (e.g. rotated), the lobby keeps its session.
        page.recreate()
        idle()
        // Recreating the activity keeps the auth cookie and invalidates nothing.
        assertEquals("_onzoom_auth_id=abc", cookies.getCookie("https://shown.test/e/1"))
        assertTrue(native.callsOf("invalidateOnZoomEventXAuthTokenImpl").isEmpty())

        // Its view made anew on the same page (as on a return from the back stack), it starts a new one.
        val manager = page.get().supportFragmentManager
        val lobby = manager.findFragmentByTag(ZmOnZoomFragment::class.java.name)!!
        // Detaching and attaching the same fragment rebuilds its view without a new instance. The
        // lobby then sends the _onzoom_auth_id value to native, removes all cookies and loads its
        // target again.
        manager.beginTransaction().detach(lobby).commitNow()
        manager.beginTransaction().attach(lobby).commitNow()
        idle()
        assertEquals(listOf("abc"), native.callsOf("invalidateOnZoomEventXAuthTokenImpl").map { it[0] })
        assertFalse(cookies.hasCookies())
        assertEquals("https://shown.test/e/1", shadowOf(lobbyWebView(page)).lastLoadedUrl)
    }

    @Test
    fun lobbyLinksStayInsideAndOtherSitesOpenInTheBrowser() {
        val page = openLobby("https://links.test/e/1")
        val webView = lobbyWebView(page)
        val client = shadowOf(webView).webViewClient

        // A same-host link stays in the web view and starts nothing. A link to another host is
        // taken over and opened as an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(webView, webRequest("https://links.test/e/2")))
        assertNull(shadowOf(page.get()).nextStartedActivity)

        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest("https://pay.test/checkout")))
        val started = shadowOf(page.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://pay.test/checkout", started.dataString)
        // The first URL verification logged is the in-lobby link, checked with app id events.
        assertEquals(listOf("events", "https://links.test/e/2"), ShadowCommonZapp.LOG.callsOf("verifyUrlImpl").first().toList())
    }

    @Test
    fun pageFinishedIsTrackedExceptOnceAfterAMainFrameErrorAndNotForFavicons() {
        val page = openLobby("https://tracking.test/e/1")
        val webView = lobbyWebView(page)
        val client = shadowOf(webView).webViewClient
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        }
        // Delegates everything to a main-frame request except isForMainFrame, which makes it a
        // subresource request.
        val favicon = object : WebResourceRequest by webRequest("https://tracking.test/favicon.ico") {
            override fun isForMainFrame() = false
        }
        // Clears the tracking from the initial load so that only the callbacks below are counted.
        native.clear()

        client.onPageFinished(webView, "https://tracking.test/e/1")
        client.onReceivedError(webView, webRequest("https://tracking.test/e/1"), error)
        client.onPageFinished(webView, "https://tracking.test/e/1")
        client.onReceivedHttpError(webView, favicon, WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null))
        client.onPageFinished(webView, "about:blank")

        // Five callbacks yield three tracking calls. The second comes from the main-frame error
        // and carries onReceivedError as its third argument.
        assertEquals(listOf("124000/2", "124000/3", "124000/3"), tracking())
        assertEquals("onReceivedError", native.callsOf("provideOnZoomEventTrackingImpl")[1][2])
    }

    @Test
    fun lobbyCookiesSurviveASignInPageThatClearsTheStore() {
        openLobby("https://cookies.test/e/1")
        cookies.setCookie("https://cookies.test/e/1", "sid=s1")

        // The email sign-in page loads (the lobby takes a copy of its cookies), then is left and
        // clears the store: the lobby puts its own back.
        val signIn = show(ZMAuthVerifyFragment::class.java.name, bundleOf("url" to "https://auth.test/verify"))
        cookies.setCookie("https://auth.test/verify", "a=1")
        signIn.pause().stop().destroy()

        // After the sign-in page is destroyed, the lobby's cookie is back and the sign-in page's
        // own cookie is gone.
        assertEquals("sid=s1", cookies.getCookie("https://cookies.test/e/1"))
        assertNull(cookies.getCookie("https://auth.test/verify"))
    }

    @Test
    fun closedLobbyNoLongerPutsItsCookiesBack() {
        val lobby = openLobby("https://closed.test/e/1")
        cookies.setCookie("https://closed.test/e/1", "sid=s1")

        lobby.pause().stop().destroy()
        show(ZMAuthVerifyFragment::class.java.name, bundleOf("url" to "https://auth.test/a")).pause().stop().destroy()

        // Once the lobby is destroyed, the sign-in page's clearing removes the lobby's cookie for
        // good.
        assertNull(cookies.getCookie("https://closed.test/e/1"))
    }
}
