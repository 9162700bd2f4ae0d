/*
 * Covers three uses of MultiListenerAdapter, each picked by its constructor arguments: sizing
 * video candidates against a viewport limit, removing a finished token request from a pending map,
 * and showing a fragment in SimpleActivity. Only the last test builds an activity, so teardown
 * first checks whether one exists.
 */
package media.analytics

import android.os.Looper
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.c0_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import player.Format
import player.TrackGroup
import selection.DefaultSelector

@RunWith(RobolectricTestRunner::class)
class MultiListenerAdapterTest {

    /**
     * This stays null unless a test built the activity, in which case close() skips teardown.
     */
    private var screen: ActivityController<SimpleActivity>? = null

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
    }

    /** Video candidates within the viewport's pixel limit. */
    @Test
    fun videoCandidatesAreLimitedByTheViewport() {
        val group = TrackGroup(Format(1920, 1080), Format(1280, 720), Format(640, 360))
        val factory = MultiListenerAdapter(0, DefaultSelector.Parameters(1280, 720, false), intArrayOf(0, 7))
        // With a 1280x720 limit, 1920x1080 is outside while 1280x720 and 640x360 are inside, so
        // the limit is inclusive.
        val candidates = factory.create(1, group, intArrayOf(4, 4, 4)).map { it as DefaultSelector.SizedTrackInfo }
        assertEquals(listOf(false, true, true), candidates.map { it.withinLimit })
        // Every track gets 7, the entry at index 1 of intArrayOf(0, 7), which matches renderer
        // index 1 passed to create.
        assertEquals(listOf(7, 7, 7), candidates.map { it.mixedSupport })
    }

    /** The finished token request leaves the pending map; the task goes on unchanged. */
    @Test
    fun thenForgetsThePendingRequest() {
        val requests = c0_2()
        val task = Tasks.forResult("token")
        requests.b["sender"] = task
        // then hands back the very task it was given, and the "sender" key placed in requests.b
        // must be gone afterwards.
        assertSame(task, MultiListenerAdapter(0, requests, "sender").then(task))
        assertFalse(requests.b.containsKey("sender"))
    }

    /** A UI task run on SimpleActivity shows its fragment there. */
    @Test
    fun uiTaskShowsTheFragmentInSimpleActivity() {
        val intent = SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), Fragment::class.java.name, null)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().also { screen = it }.get()
        val page = Fragment()

        MultiListenerAdapter(0, activity, page).run(activity)
        // The fragment transaction is posted, so the main looper must run before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(page, activity.supportFragmentManager.findFragmentById(android.R.id.content))
    }
}
