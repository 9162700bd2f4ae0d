/*
 * Robolectric tests for ZMEventsEntryFragment, the page that loads a URL only once the account
 * holds a digital-signage zak. The tests cover the loaded URL and headers, the ten-second timeout
 * when no zak is present, cancelling that timeout, and view recreation. They also cover renderer
 * loss, the appear and disappear notices sent to the script, and the QR-scan flow that opens a
 * lobby. open() takes an intent, so a page can also start from the intent that the home screen
 * fires. Several tests blank the zak, so @After restores it from resources and idles, letting
 * listeners see the change before the next test.
 */
package us.zoom.zapp.onzoom.entrance

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.SimpleActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import us.zoom.module.api.zapp.IZmZappService
import us.zoom.proguard.PermissionSettingsDialog
import us.zoom.proguard.WebViewJsInterface
import us.zoom.proguard.ZmAccountProvider
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zapp.ZmZappServiceImpl
import us.zoom.zapp.internal.jni.ShadowZmOnZoomApp
import us.zoom.zapp.internal.jni.onzoom.OnZoomNativeCall
import us.zoom.zapp.onzoom.ZmOnZoomFragment

@RunWith(RobolectricTestRunner::class)
class ZMEventsEntryFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val account = ZmAccountProvider.getInstance().account
    /**
     * The element type is a star projection because both SimpleActivity and IMActivity controllers
     * are tracked here.
     */
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun closePagesAndRestoreTheZak() {
        pages.forEach { it.pause().stop().destroy() }
        // Setting the zak from the string resource undoes the empty value that several tests set.
        // idle() lets any page still listening react before teardown finishes.
        account.setDigitalSignageZak(app.getString(R.string.zm_onzoom_digital_signage_zak))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(intent: Intent = SimpleActivity.newIntent(app, ZMEventsEntryFragment::class.java.name,
        Bundle().apply { putString("url", "https://e.test/entry") })): ActivityController<SimpleActivity> {
        val page = Robolectric.buildActivity(SimpleActivity::class.java, intent).create().start().resume()
        pages += page
        idle()
        return page
    }

    private fun webView(activity: SimpleActivity) =
        activity.findViewById<ViewGroup>(R.id.ze_common_webview_container)!!.getChildAt(0) as ZmSafeWebView

    /**
     * SimpleActivity adds the fragment tagged with its class name, so a lookup by tag finds it. A
     * null result means the fragment was removed.
     */
    private fun entryPage(activity: SimpleActivity) =
        activity.supportFragmentManager.findFragmentByTag(ZMEventsEntryFragment::class.java.name)

    /**
     * Builds the home screen, clicks the only view whose text is "Events" (single() throws if
     * there is not exactly one), and opens whatever activity that click started. The page
     * therefore runs with the URL and arguments the home screen supplies.
     */
    private fun openEventsFromHome(): SimpleActivity {
        val home = Robolectric.buildActivity(IMActivity::class.java).setup().also { pages += it }.get()
        val found = ArrayList<View>()
        home.window.decorView.findViewsWithText(found, "Events", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        return open(shadowOf(home).nextStartedActivity).get()
    }

    @Test
    fun eventsEntryOnTheHomeLoadsTheEventsPageWithTheZak() {
        val activity = openEventsFromHome()

        val web = shadowOf(webView(activity))
        // This address comes from the home screen's intent, not from the default test URL.
        assertEquals("http://localhost:8080/apps/events", web.lastLoadedUrl)
        assertEquals("local-digital-signage-zak", web.lastAdditionalHttpHeaders["zak"])
        assertEquals("android", web.lastAdditionalHttpHeaders["deviceOs"])
        assertEquals("the app's version", "1.0", web.lastAdditionalHttpHeaders["clientVersion"])
    }

    @Test
    fun withoutAZakThePageTimesOutAfterTenSecondsAndClosesWithTheCameraSettingsDialogOverIt() {
        // With an empty zak, the page loads nothing and waits.
        account.setDigitalSignageZak("")
        val activity = open().get()
        assertNull(shadowOf(webView(activity)).lastLoadedUrl)
        // The uptime at opening anchors the ten-second deadline, independent of the time the
        // following steps take.
        val opened = SystemClock.uptimeMillis()
        // The camera is refused for good: Android hands the page a denial with no rationale to show.
        entryPage(activity)!!.onRequestPermissionsResult(2006, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // Even with the permission settings dialog on top, the timeout below still closes the
        // page.
        assertTrue(activity.supportFragmentManager.fragments.any { it is PermissionSettingsDialog.Fragment })

        // Moves the clock to one millisecond before the deadline. For example, if opened is 100
        // and now is 130, this idles 9 969 ms to reach 10 099. No toast has appeared there, and
        // the next millisecond reaches 10 100, where the timeout fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 9_999 - SystemClock.uptimeMillis()))
        assertNull(ShadowToast.getLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))

        assertEquals(app.getString(R.string.zm_ft_error_url_timeout), ShadowToast.getTextOfLatestToast())
        assertTrue("the page's activity closes with it", activity.isFinishing)
    }

    @Test
    fun aZakArrivingInTimeLoadsThePageAndCancelsTheTimeout() {
        account.setDigitalSignageZak("")
        val activity = open().get()
        // Five seconds is halfway through the ten-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // Setting a non-empty zak makes the waiting page load its URL after the looper runs,
        // sending the new zak as the header.
        account.setDigitalSignageZak("zak-2")
        idle()
        val web = shadowOf(webView(activity))
        assertEquals("https://e.test/entry", web.lastLoadedUrl)
        assertEquals("zak-2", web.lastAdditionalHttpHeaders["zak"])

        // Ten more seconds passes the original deadline. No toast and a fragment still attached
        // show that the timeout was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(ShadowToast.getLatestToast())
        assertNotNull(entryPage(activity))
    }

    @Test
    fun aPageLeftBeforeItsZakNeitherTimesOutLaterNorRemovesTheNextPage() {
        account.setDigitalSignageZak("")
        val leftPage = open()
        leftPage.get().onBackPressedDispatcher.onBackPressed()
        idle()
        // The page was left by back while it still had no zak.
        assertTrue(leftPage.get().isFinishing)
        // The controller is destroyed here and dropped from pages, so @After does not drive it a
        // second time.
        pages -= leftPage.pause().stop().destroy()

        // The next page gets a zak and loads at once. The ten-second wait then shows that the left
        // page's timer neither toasts nor removes the new page.
        account.setDigitalSignageZak("zak-3")
        val next = open().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertNull(ShadowToast.getLatestToast())
        assertNotNull(entryPage(next))
    }

    @Test
    fun aRecreatedViewAnswersARefreshOnce() {
        account.setDigitalSignageZak("")
        val activity = open().get()
        val page = entryPage(activity)!!
        // Detaching and then attaching makes the fragment destroy and recreate its view while the
        // zak is still empty.
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()

        // Exactly one toast over ten seconds means the recreated view plus the refresh leave only
        // one pending timeout.
        activity.findViewById<View>(R.id.ze_btn_refresh)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aLostRendererReleasesTheWebView() {
        val activity = open().get()
        val web = webView(activity)
        // Per the WebView API, returning true from onRenderProcessGone means the client handled
        // the loss. This detail reports a crash with priority 0.
        assertTrue(shadowOf(web).webViewClient.onRenderProcessGone(web, object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }))
        idle()
        // After the looper runs, the fragment has destroyed the web view whose renderer was lost.
        assertTrue(shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun pageHearsWhenItDisappearsAndReappearsAndBackClosesIt() {
        val page = open()
        val activity = page.get()
        val web = shadowOf(webView(activity))

        // lastEvaluatedJavascript holds only the most recent script, so each notice is checked
        // right after its own lifecycle step.
        page.pause()
        assertTrue(web.lastEvaluatedJavascript.contains("viewWillDisappear"))
        page.resume()
        idle()
        assertTrue(web.lastEvaluatedJavascript.contains("viewWillAppear"))

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signingInFromTheEventsPageShowsTheQrActionWhoseScannedEventLinkOpensTheLobby() {
        // A lobby asked for a scan, its camera was cancelled and it closed: its request stays pending.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Clearing the shadow's call log means the final assertion sees only calls made during
        // this test.
        ShadowZmOnZoomApp.LOG.clear()
        // A lobby page opened with the lobby UI flag, an app id and a target URL.
        val closedLobby = open(SimpleActivity.newIntent(app, ZmOnZoomFragment::class.java.name, Bundle().apply {
            putBoolean("isLoadLobbyUI", true); putString("appId", "events"); putString("targetUrl", "https://events.test/e/booth-15")
        }))
        // A native scan request for the lobby's URL arrives, leaving a request pending.
        OnZoomNativeCall.getInstance().sinkScanHybridQRCode("https://events.test/e/booth-15", "r-15")
        idle()
        // The capture is cancelled by handing a RESULT_CANCELED result to the lobby's only
        // fragment. The lobby is then destroyed and dropped from pages.
        closedLobby.get().supportFragmentManager.fragments.single().onActivityResult(1000, Activity.RESULT_CANCELED, null)
        pages -= closedLobby.pause().stop().destroy()

        val activity = openEventsFromHome()
        val qr = activity.findViewById<View>(R.id.ze_btn_qrcode)!!
        // Before any sign-in, the QR button is hidden.
        assertEquals(View.GONE, qr.visibility)

        val bridge = shadowOf(webView(activity)).getJavascriptInterface(ZmSafeWebView.JS_INTERFACE_NAME) as WebViewJsInterface
        bridge.postMessage("""{"requestId":"1","method":"jumpToSignIn","params":{"loginType":"sso","email":"u@e.test"}}""")
        idle()
        // A sign-in message from the page's script is enough to show the QR button.
        assertEquals(View.VISIBLE, qr.visibility)
        val zapp = ZmModuleManager.getInstance().getService(IZmZappService::class.java) as ZmZappServiceImpl
        // The sign-in also reaches the web-app module's account manager.
        assertTrue("the web-app module hears of the sign-in", zapp.accountManager.isSignedIn)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        qr.performClick()
        // With the camera permission granted, the click starts an image-capture activity for a
        // result.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, scan.intent.action)
        // Returns RESULT_OK with the event link as the intent data, as if the scan read that link.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("https://events.test/e/lobby")))

        val lobby = shadowOf(activity).nextStartedActivity
        assertEquals(ZmOnZoomFragment::class.java.name, lobby.getStringExtra("fragmentClass"))
        assertEquals("https://events.test/e/lobby", lobby.getBundleExtra("arguments")!!.getString("targetUrl"))
        // The scanned link opens a new lobby page. The request left pending by the closed lobby
        // gets no answer through onHybridScanQRCodeImpl.
        assertTrue("the closed lobby's request is not answered", ShadowZmOnZoomApp.LOG.callsOf("onHybridScanQRCodeImpl").isEmpty())
    }
}
