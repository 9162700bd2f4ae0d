/*
 * Checks that AnalyticsListener.EventTime compares by value, and that EventFlags keeps only the
 * event times of the flags it holds.
 */
package media.analytics

import android.util.SparseArray
import androidx.media3.common.FlagSet as Media3FlagSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.FlagSet
import player.Timeline
import source.MediaSource

/** Event times are values; event flags keep one time per set flag. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsListenerTest {

    /**
     * Every argument except the two position fields is fixed, so time(100) and time(101) differ in
     * those fields alone.
     */
    private fun time(positionMs: Long) = AnalyticsListener.EventTime(5, Timeline.EMPTY, 1, MediaSource.PeriodId("p"),
        positionMs, Timeline.EMPTY, 1, MediaSource.PeriodId("p"), 7, positionMs)

    @Test
    fun eventTimesAreEqualWhenAllFieldsAre() {
        assertEquals(time(100), time(100))
        assertEquals(time(100).hashCode(), time(100).hashCode())
        assertNotEquals(time(100), time(101))
    }

    @Test
    fun eventFlagsKeepTheTimesOfTheSetFlags() {
        val times = SparseArray<AnalyticsListener.EventTime>().apply {
            put(3, time(1)); put(11, time(2)); put(1014, time(3))
        }
        // Times exist for 3, 11 and 1014, but only 11 and 1014 are set. The time for 3 is
        // therefore dropped and two remain.
        val events = AnalyticsListener.EventFlags(FlagSet(Media3FlagSet.Builder().addAll(11, 1014).build()), times)
        assertTrue(events.contains(11))
        assertFalse(events.contains(3))
        assertEquals(2, events.eventTimes.size())
        // The kept time is the same object as in the input array, not a copy.
        assertSame(times.get(1014), events.eventTimes.get(1014))
    }
}
