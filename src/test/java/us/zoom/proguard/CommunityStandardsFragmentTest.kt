/*
 * Follows CommunityStandardsFragment from its static show entry point to a running page. show is
 * called with a fragment hosted in a home activity; the activity intent it starts is captured,
 * built into a SimpleActivity, and the page fragment is found there by its class-name tag. The
 * test then checks what the pooled web view loaded and its JavaScript setting, drives the web
 * clients by hand to check the loading bar, and presses back. Both activity controllers are
 * destroyed after each test.
 */
package us.zoom.proguard

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.belrozo.videobox.IMActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.hybrid.safeweb.core.PooledWebviewParent
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class CommunityStandardsFragmentTest {

    private val home = Robolectric.buildActivity(IMActivity::class.java).setup()
    /**
     * Set only once the started intent has been built into an activity, so tearDown has to allow
     * null.
     */
    private var screen: ActivityController<SimpleActivity>? = null

    @After
    fun tearDown() {
        screen?.destroy()
        home.destroy()
    }

    @Test
    fun showOpensThePageThroughSimpleActivityAndBackClosesIt() {
        // commitNow adds the host fragment synchronously, so it is attached to the activity by the
        // time show runs.
        val host = Fragment().also { home.get().supportFragmentManager.beginTransaction().add(it, "host").commitNow() }
        CommunityStandardsFragment.show(host)
        // show does not add the page directly. It starts an activity, which Robolectric records
        // instead of launching, so the recorded intent is built into an activity here.
        val started = shadowOf(home.get()).nextStartedActivity
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, started).setup().also { screen = it }.get()
        val page = activity.supportFragmentManager.findFragmentByTag(CommunityStandardsFragment::class.java.name)!!
        val root = page.requireView()

        val web = root.requireViewById<PooledWebviewParent>(R.id.webviewPage).getSafeWebview()!!
        assertEquals("http://localhost:8080/community-standards", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // The bar shows from page start, tracks progress (0 once complete) and hides at the end.
        val bar = root.requireViewById<ProgressBar>(R.id.webLoadingProgress)
        // The clients are called directly through the shadow because Robolectric's web view loads
        // nothing and never calls them on its own.
        shadowOf(web).webViewClient.onPageStarted(web, "u", null)
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE to 40, bar.visibility to bar.progress)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        shadowOf(web).webViewClient.onPageFinished(web, "u")
        assertEquals(View.GONE to 0, bar.visibility to bar.progress)

        // Back finishes the hosting SimpleActivity rather than only removing the fragment.
        root.requireViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
