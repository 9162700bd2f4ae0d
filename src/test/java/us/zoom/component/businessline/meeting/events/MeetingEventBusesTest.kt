/*
 * Checks that ZmMeetingEventBus and ZmSpeakerEventBus deliver events only to collectors that are
 * running when the event is sent. runCurrent lets each collector start before anything is emitted.
 */
package us.zoom.component.businessline.meeting.events

import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import us.zoom.component.features.speaker.events.ZmSpeakerEventBus
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.NativeMeetingEvent
import us.zoom.proguard.SpeakerEvent

class MeetingEventBusesTest {

    @Test
    fun eventsReachActiveCollectorsOnly() = runTest {
        val bus: MeetingEventBus = ZmMeetingEventBus()
        val seen = mutableListOf<NativeMeetingEvent>()
        // Sent before any collector exists, so it is not replayed later.
        bus.emitNativeEvent(NativeMeetingEvent.Status(1, 0))
        val job = bus.collect(backgroundScope) { seen += it }
        runCurrent()
        bus.emitNativeEventInScope(this, NativeMeetingEvent.Status(8, 1))
        runCurrent()
        job.cancel()
        // Sent after the job is cancelled, so it never reaches the list.
        bus.emitNativeEvent(NativeMeetingEvent.Status(9, 9))
        assertEquals(listOf(NativeMeetingEvent.Status(8, 1)), seen)
    }

    @Test
    fun speakerEventsReachTheirCollector() = runTest {
        val bus = ZmSpeakerEventBus()
        val seen = mutableListOf<SpeakerEvent>()
        bus.collectIn(backgroundScope) { seen += it }
        runCurrent()
        val event = SpeakerEvent()
        bus.emit(event)
        assertEquals(listOf(event), seen)
    }
}
