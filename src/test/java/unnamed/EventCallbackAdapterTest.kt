/*
 * Drives EventCallbackAdapter through the behaviours picked by its target and its second argument.
 * These are: cancelling a timeout when a task completes, grouping cursor rows by id, scheduling
 * contexts, forwarding video size and cues, answering a key event, passing a settings event to
 * SettingActivity and clamping a seek position at zero. SettingActivity is built lazily, so only
 * the test that reads it pays for it, and teardown runs only then.
 */
package unnamed

import android.database.MatrixCursor
import com.belrozo.videobox.SettingActivity
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.UiElement
import us.zoom.uicommon.fragment.ZMFragment

/** Callbacks routed through EventCallbackAdapter, the key-event reply among them. */
@RunWith(RobolectricTestRunner::class)
class EventCallbackAdapterTest {
    private val settings = lazy { Robolectric.buildActivity(SettingActivity::class.java).setup() }

    @After
    fun close() {
        if (settings.isInitialized()) settings.value.pause().stop().destroy()
    }

    @Test
    fun completedTaskCancelsTheTimeout() {
        val executor = Executors.newSingleThreadScheduledExecutor()
        val timeout = executor.schedule({}, 1, TimeUnit.HOURS)
        // An already finished task is enough to make the adapter cancel the one-hour future it
        // holds.
        EventCallbackAdapter(timeout, 0).onComplete(Tasks.forResult(null))
        // shutdownNow only stops the executor's thread; the future was already cancelled before
        // this line.
        executor.shutdownNow()
        assertTrue(timeout.isCancelled)
    }

    @Test
    fun metadataRowsAreGroupedById() {
        // Id 1 has two rows and id 2 has one, so one set must collect two entries.
        val cursor = MatrixCursor(arrayOf("id", "key", "value")).apply {
            addRow(arrayOf<Any>(1L, "k", "v"))
            addRow(arrayOf<Any>(1L, "k2", "v2"))
            addRow(arrayOf<Any>(2L, "k", "v"))
        }
        val map = HashMap<Long, MutableSet<j9.n_2.b_2>>()
        cursor.use { EventCallbackAdapter(map, 0).apply(it) }
        // Rows with the same id accumulate into one set, and entries with equal key and value
        // compare as equal.
        assertEquals(setOf(j9.n_2.b_2("k", "v"), j9.n_2.b_2("k2", "v2")), map[1L])
        assertEquals(setOf(j9.n_2.b_2("k", "v")), map[2L])
    }

    @Test
    fun executeSchedulesEachActiveContextOnce() {
        val scheduled = mutableListOf<String>()
        // The first lambda supplies the contexts, and the second records each scheduling together
        // with its attempt number.
        val initializer = i9.k_2({ listOf("c1", "c2") }, { context, attempt -> scheduled += "$context $attempt" })
        EventCallbackAdapter(initializer, 0).execute()
        // Each context is scheduled once with attempt 1, in the order supplied.
        assertEquals(listOf("c1 1", "c2 1"), scheduled)
    }

    @Test
    fun videoSizeAndCuesAreForwarded() {
        val size = db.p_2()
        var gotSize: db.p_2? = null
        EventCallbackAdapter(size, 9).invoke(object : n9.u0_2.c_2 {
            override fun onVideoSizeChanged(videoSize: db.p_2) {
                gotSize = videoSize
            }
        })
        val cues = q3.c_2(emptyList(), 0L, 1L)
        var gotCues: q3.c_2? = null
        // Kind 3 passes the cues unchanged to the consumer, and assertSame checks that it is the
        // same object.
        EventCallbackAdapter(sd.e0_2.a_2 { gotCues = it }, 3).accept(cues)
        assertSame(size, gotSize)
        assertSame(cues, gotCues)
    }

    @Test
    fun keyEventReplyTellsWhetherTheKeyWasHandled() {
        val got = mutableListOf<Boolean>()
        val handler = jg.p_2(jg.v_2.c_2.a_2 { got += it })
        EventCallbackAdapter(handler, 0).c(JSONObject().put("handled", true))
        // A reply without "handled" counts as false.
        EventCallbackAdapter(handler, 0).c(JSONObject())
        assertEquals(listOf(true, false), got)
    }

    @Test
    fun settingsScreenEventReachesTheSettingsActivity() {
        val activity = settings.value.get()
        val fragment = ZMFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "settings").commitNow()
        val element = object : UiElement {}
        // Kind 15 routes the element through the fragment's activity, where lastEvent keeps it.
        EventCallbackAdapter(fragment, 15).dispatchEvent(element)
        assertSame(element, activity.lastEvent)
    }

    @Test
    fun seekTimeIsClampedAtZero() {
        val adapter = EventCallbackAdapter(s9.p_2(8_000, 100L), 0)
        // 5_000 × 8_000 / 1_000_000 gives 40.
        assertEquals(40L, adapter.a(5_000L))
        // A negative position would give a negative result, so it is clamped to 0.
        assertEquals(0L, adapter.a(-5_000_000L))
    }
}
