/*
 * Checks ViewCacheManager, a single shared instance that inflates views in the background ahead of
 * time and hands them to an activity later. AsyncViewInflater.awaitInflations waits for the
 * background work, and idling the main looper then lets the results land. Only after both steps
 * can an activity take cached views. Each cached view handed out is rebound to the taking
 * activity's context; once a layout's cache is empty, inflateForContext inflates a new view. Tab
 * name sets are stored in the manager's own preferences file.
 */
package us.zoom.asyncview

import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.IMActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.libtools.ZmBaseApplication

@RunWith(RobolectricTestRunner::class)
class ViewCacheManagerTest {

    /**
     * This stays null unless a test built an activity, so teardown skips it otherwise.
     */
    private var controller: ActivityController<IMActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    /** The Application pre-inflates the home buttons; IMActivity takes them. */
    @Test
    fun homeButtonsArePreInflatedAndHandedToTheMainActivity() {
        // A true result means the pre-inflations finished within ten seconds.
        assertTrue(AsyncViewInflater.awaitInflations(10_000))
        // Idling the main looper lets the finished inflations reach the cache before the activity
        // is built.
        shadowOf(Looper.getMainLooper()).idle()
        val cache = ViewCacheManager.getInstance()
        val activity = Robolectric.buildActivity(IMActivity::class.java).setup().also { controller = it }.get()

        // All of the cached buttons went to the home; each now has the activity as its context.
        val list = (activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
                as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        // The home list must hold exactly PRELOADED_ENTRY_VIEWS entries, all of them taken from
        // the cache.
        assertEquals(IMActivity.PRELOADED_ENTRY_VIEWS, list.childCount)
        for (i in 0 until list.childCount) {
            assertSame(activity, list.getChildAt(i).context)
        }
        // The cache is used up: the next home button is a fresh inflate with the activity's context.
        val fresh = cache.inflateForContext(activity, activity.layoutInflater, null, us.zoom.videomeetings.R.layout.zm_home_entry)
        // zm_home_entry inflates to a Button, and being distinct from every list child shows that
        // it came from no cache.
        assertTrue(fresh is Button)
        for (i in 0 until list.childCount) {
            assertTrue(fresh !== list.getChildAt(i))
        }
    }

    /** Cached views twice, then a fresh inflate. */
    @Test
    fun cachedViewsAreReboundToTheAttachedActivity() {
        val app = ApplicationProvider.getApplicationContext<ZmBaseApplication>()
        val id = android.R.layout.simple_list_item_1
        val cache = ViewCacheManager.getInstance()
        // The instance may still hold views from startup, so it is emptied before two copies of
        // the test layout are queued.
        cache.clearCache()
        cache.startInflation(app, listOf(ViewCacheManager.InflateConfig(id, 2)))
        assertTrue(AsyncViewInflater.awaitInflations(10_000))
        shadowOf(Looper.getMainLooper()).idle()
        // Registering the layout for IMActivity and then attaching the activity lets
        // inflateForContext serve that layout from the cache.
        cache.addClassResId(IMActivity::class.java, id)
        val activity = Robolectric.buildActivity(IMActivity::class.java).setup().also { controller = it }.get()
        cache.attachMainActivity(activity)

        val first = cache.inflateForContext(activity, activity.layoutInflater, null, id)
        val second = cache.inflateForContext(activity, activity.layoutInflater, null, id)
        val third = cache.inflateForContext(activity, activity.layoutInflater, null, id)
        assertSame(activity, first.context)
        assertSame(activity, second.context)
        // Both cached copies are rebound to the activity, yet they are distinct objects.
        assertTrue(first !== second)
        // The third is a plain inflate through the activity's inflater.
        assertTrue(third !== first && third !== second)
    }

    /** The tab names are kept in preferences; a missing set reads as empty. */
    @Test
    fun tabNamesAreKeptInPreferences() {
        val app = ApplicationProvider.getApplicationContext<ZmBaseApplication>()
        val cache = ViewCacheManager.getInstance()
        // Read before any write, a missing set comes back empty rather than null.
        assertEquals(emptySet<String>(), cache.getPhoneTabs(app))
        cache.setMainTabs(app, setOf("Home", "Chat"))
        cache.setPhoneTabs(app, setOf("Calls"))
        assertEquals(setOf("Home", "Chat"), cache.getMainTabs(app))
        assertEquals(setOf("Calls"), cache.getPhoneTabs(app))
        // The main tabs are stored under main_tab_key in the asyncView_cache_sp preferences file.
        assertEquals(setOf("Home", "Chat"),
            app.getSharedPreferences("asyncView_cache_sp", Context.MODE_PRIVATE).getStringSet("main_tab_key", null))
    }
}
