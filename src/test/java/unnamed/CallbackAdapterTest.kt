/*
 * Drives CallbackAdapter through the behaviours picked by its target and its second argument.
 * These are: copying dropped-event rows to a store, resetting client metrics, filtering subtitle
 * samples, forwarding player events, setting the home screen's subscription text and clamping a
 * seek position. Only the subscription test needs IMActivity, so the activity is built lazily and
 * torn down only if it was used.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import com.belrozo.videobox.IMActivity
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import j9.n_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.videomeetings.R

/** Callbacks routed through CallbackAdapter, the subscription callback among them. */
@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    /**
     * lazy defers building the activity until a test reads home.value.
     */
    private val home = lazy { Robolectric.buildActivity(IMActivity::class.java).setup() }

    @After
    fun close() {
        if (home.isInitialized()) home.value.pause().stop().destroy()
    }

    @Test
    fun droppedEventRowsReachTheStoreAsTooOld() {
        // A null path gives an in-memory database that is discarded on close.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE dropped (count INTEGER, source TEXT)")
        db.execSQL("INSERT INTO dropped VALUES (?, ?)", arrayOf<Any>(3, "a"))
        db.execSQL("INSERT INTO dropped VALUES (?, ?)", arrayOf<Any>(5, "b"))
        val got = mutableListOf<String>()
        val store = object : n_2 {
            override fun g(count: Int, reason: LogEventDropped.Reason, logSource: String?) {
                got += "$count $reason $logSource"
            }
        }
        // ORDER BY count fixes the row order that the expected list depends on, and use closes the
        // cursor even if apply throws.
        db.rawQuery("SELECT count, source FROM dropped ORDER BY count", null).use { CallbackAdapter(store, 0).apply(it) }
        db.close()
        // Every row arrives with its own count and source under the single reason MESSAGE_TOO_OLD.
        assertEquals(listOf("3 MESSAGE_TOO_OLD a", "5 MESSAGE_TOO_OLD b"), got)
    }

    @Test
    fun executeResetsTheClientMetrics() {
        var resets = 0
        CallbackAdapter(i9.i_2 { resets++ }, 0).execute()
        assertEquals(1, resets)
    }

    @Test
    fun subtitleSamplesBeforeTheSeekTimeAreKeptButNotWritten() {
        val written = mutableListOf<Long>()
        val extractor = object : q3.l_2() {
            override fun b(sample: a_2) {
                written += sample.a
            }
        }
        // With k at 2_000_000, the first sample at 1_000_000 lies below it and the second at
        // 3_000_000 lies above it.
        extractor.k = 2_000_000L
        val adapter = CallbackAdapter(extractor, 5)
        adapter.accept(q3.c_2(emptyList(), 1_000_000L, 500_000L))
        adapter.accept(q3.c_2(emptyList(), 3_000_000L, 500_000L))
        // Both samples are kept in d, but only the one at 3_000_000 reaches b.
        assertEquals(listOf(1_000_000L, 3_000_000L), extractor.d.map { it.a })
        assertEquals(listOf(3_000_000L), written)
    }

    @Test
    fun listenerGetsThePlayersMetadataAndSuppressionReason() {
        val metadata = n9.i0_2()
        val got = mutableListOf<Any?>()
        val listener = object : n9.u0_2.c_2 {
            override fun onMediaMetadataChanged(mediaMetadata: n9.i0_2) {
                got += mediaMetadata
            }

            override fun onPlaybackSuppressionReasonChanged(reason: Int) {
                got += reason
            }
        }
        // Kind 0 delivers the wrapped metadata and kind 9 delivers suppression reason 1, so got
        // holds them in that order.
        CallbackAdapter(n9.y_2.b_2(n9.y_2(metadata)), 0).invoke(listener)
        CallbackAdapter(n9.s0_2(1), 9).invoke(listener)
        assertSame(metadata, got[0])
        assertEquals(1, got[1])
    }

    @Test
    fun subscriptionCallbackShowsThePlanOnTheHome() {
        val activity = home.value.get()
        CallbackAdapter(activity, 0).runIMAction()
        // After runIMAction, the action bar subtitle must be the basic-plan string.
        assertEquals(activity.getString(R.string.zm_subscription_plan_basic), activity.supportActionBar!!.subtitle)
    }

    @Test
    fun seekTimeIsClampedToTheLastSample() {
        val adapter = CallbackAdapter(t2.v_2(44_100, 200_000L), 0)
        // 2_500_000 × 44_100 / 1_000_000 gives 110_250, which is inside the 200_000 limit.
        assertEquals(110_250L, adapter.a(2_500_000L))
        // The same formula would give 441_000, past the limit, so the result is clamped to 200_000
        // − 1.
        assertEquals(199_999L, adapter.a(10_000_000L))
    }
}
