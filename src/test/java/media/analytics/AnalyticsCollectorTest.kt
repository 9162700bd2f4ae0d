/*
 * Checks the two delivery paths of AnalyticsCollector. A discontinuity reaches each sink's
 * onPositionDiscontinuity at once, while the flag batch for onEvents arrives only after the main
 * looper runs. release() queues one last batch, and from then on nothing reaches the sink, neither
 * per-event callbacks nor new batches.
 */
package media.analytics

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.Player

/**
 * A sink added to the collector gets a discontinuity through PositionDiscontinuityAdapter,
 * and the player's release (DispatchRunnable kind 2, posted by release()).
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsCollectorTest {

    @Test
    fun sinkGetsThePositionDiscontinuityAndTheBatchFlags() {
        val reasons = mutableListOf<Int>()
        var batch: AnalyticsListener.EventFlags? = null
        val collector = AnalyticsCollector()
        collector.addEventSink(object : EventSink {
            override fun onPositionDiscontinuity(reason: Int) { reasons += reason }
            override fun onEvents(player: Player?, eventFlags: AnalyticsListener.EventFlags) { batch = eventFlags }
        })

        collector.onPositionDiscontinuity(null, null, 2)
        // This is asserted before idling because the per-event callback is synchronous.
        assertEquals(listOf(2), reasons)
        shadowOf(Looper.getMainLooper()).idle()
        // The batch is posted, so it exists only after the idle; batch!! fails if it never
        // arrived.
        assertTrue(batch!!.contains(AnalyticsCollector.EVENT_POSITION_DISCONTINUITY))
    }

    @Test
    fun releaseSendsPlayerReleasedThenStopsDelivering() {
        val reasons = mutableListOf<Int>()
        val batches = mutableListOf<AnalyticsListener.EventFlags>()
        val collector = AnalyticsCollector()
        collector.addEventSink(object : EventSink {
            override fun onPositionDiscontinuity(reason: Int) { reasons += reason }
            override fun onEvents(player: Player?, eventFlags: AnalyticsListener.EventFlags) { batches += eventFlags }
        })

        collector.release()
        shadowOf(Looper.getMainLooper()).idle()
        // 1028: media3's EVENT_PLAYER_RELEASED, the flag DispatchRunnable kind 2 sends.
        assertTrue(batches.single().contains(1028))
        // This event is sent after the release batch has been drained, so neither the callback nor
        // a second batch may appear.
        collector.onPositionDiscontinuity(null, null, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Int>(), reasons)
        assertEquals(1, batches.size)
    }
}
