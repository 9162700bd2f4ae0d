package us.zoom.zapp.onzoom.entrance

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.SimpleActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import us.zoom.proguard.ZmAccountProvider
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class ZMEventsEntryFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val account = ZmAccountProvider.getInstance().account
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun closePagesAndRestoreTheZak() {
        pages.forEach { it.pause().stop().destroy() }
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

    private fun entryPage(activity: SimpleActivity) =
        activity.supportFragmentManager.findFragmentByTag(ZMEventsEntryFragment::class.java.name)

    @Test
    fun eventsEntryOnTheHomeLoadsTheEventsPageWithTheZak() {
        val home = Robolectric.buildActivity(IMActivity::class.java).setup().also { pages += it }.get()
        val found = ArrayList<View>()
        home.window.decorView.findViewsWithText(found, "Events", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()

        val activity = open(shadowOf(home).nextStartedActivity).get()

        val web = shadowOf(webView(activity))
        assertEquals("http://localhost:8080/apps/events", web.lastLoadedUrl)
        assertEquals("local-digital-signage-zak", web.lastAdditionalHttpHeaders["zak"])
        assertEquals("android", web.lastAdditionalHttpHeaders["deviceOs"])
    }

    @Test
    fun withoutAZakThePageTimesOutAfterTenSecondsAndIsRemoved() {
        account.setDigitalSignageZak("")
        val activity = open().get()
        assertNull(shadowOf(webView(activity)).lastLoadedUrl)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_999))
        assertNull(ShadowToast.getLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))

        assertEquals(app.getString(R.string.zm_ft_error_url_timeout), ShadowToast.getTextOfLatestToast())
        assertNull(entryPage(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aZakArrivingInTimeLoadsThePageAndCancelsTheTimeout() {
        account.setDigitalSignageZak("")
        val activity = open().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        account.setDigitalSignageZak("zak-2")
        idle()
        val web = shadowOf(webView(activity))
        assertEquals("https://e.test/entry", web.lastLoadedUrl)
        assertEquals("zak-2", web.lastAdditionalHttpHeaders["zak"])

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(ShadowToast.getLatestToast())
        assertNotNull(entryPage(activity))
    }

    @Test
    fun aPageLeftBeforeItsZakNeitherTimesOutLaterNorRemovesTheNextPage() {
        account.setDigitalSignageZak("")
        val left = open().get()
        left.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(entryPage(left))

        account.setDigitalSignageZak("zak-3")
        val next = open().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertNull(ShadowToast.getLatestToast())
        assertNotNull(entryPage(next))
    }

    @Test
    fun pageHearsWhenItDisappearsAndReappearsAndBackRemovesIt() {
        val page = open()
        val activity = page.get()
        val web = shadowOf(webView(activity))

        page.pause()
        assertTrue(web.lastEvaluatedJavascript.contains("viewWillDisappear"))
        page.resume()
        idle()
        assertTrue(web.lastEvaluatedJavascript.contains("viewWillAppear"))

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(entryPage(activity))
        assertFalse(activity.isFinishing)
    }
}
