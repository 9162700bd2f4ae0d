/*
 * Declares the meeting's in-process event types and the bus contracts that carry them. The meeting
 * bus has three separate streams: native status events, custom UI events and join events. The
 * speaker bus has one stream of speaker events. Each stream pairs a suspending emit, a
 * non-suspending emit that takes a CoroutineScope and returns a Job, and a collect that runs a
 * suspending block per event in a scope. The default collect is a shortcut onto the native stream.
 */
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** An event the native meeting core reports, e.g. a status change with its value. */
sealed class NativeMeetingEvent {
    /**
     * A data class, so two Status events are equal only when both eventId and payload match.
     */
    data class Status(val eventId: Int, val payload: Int) : NativeMeetingEvent()
}

/** An event one part of the meeting UI sends to the others. */
open class CustomMeetingEvent

/** An event of joining the meeting. */
open class JoinMeetingEvent

/** The meeting's in-process event streams. */
interface MeetingEventBus {
    suspend fun emitNativeEvent(event: NativeMeetingEvent)
    fun emitNativeEventInScope(scope: CoroutineScope, event: NativeMeetingEvent): Job
    fun collectNativeEvents(scope: CoroutineScope, block: suspend (NativeMeetingEvent) -> Unit): Job
    suspend fun emitCustomEvent(event: CustomMeetingEvent)
    fun emitCustomEventInScope(scope: CoroutineScope, event: CustomMeetingEvent): Job
    fun collectCustomEvents(scope: CoroutineScope, block: suspend (CustomMeetingEvent) -> Unit): Job
    suspend fun emitJoinEvent(event: JoinMeetingEvent)
    fun emitJoinEventInScope(scope: CoroutineScope, event: JoinMeetingEvent): Job
    fun collectJoinEvents(scope: CoroutineScope, block: suspend (JoinMeetingEvent) -> Unit): Job

    /** Collects the native events, the stream that the page controllers follow. */
    fun collect(scope: CoroutineScope, block: suspend (NativeMeetingEvent) -> Unit): Job =
        collectNativeEvents(scope, block)
}

/** An event of the speaker feature. */
open class SpeakerEvent

interface ISpeakerEventBus {
    suspend fun emit(event: SpeakerEvent)
    fun collectIn(scope: CoroutineScope, block: suspend (SpeakerEvent) -> Unit): Job
    fun emitEventInScope(scope: CoroutineScope, event: SpeakerEvent): Job
}
