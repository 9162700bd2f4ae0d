/*
 * Routes native, custom and join meeting events through three separate hot shared flows, so a
 * collector only sees the kind it subscribed to. Producers either suspend on emit or hand it to a
 * new coroutine in a given scope, while consumers attach a handler that runs in a coroutine
 * launched in their scope.
 */
package us.zoom.component.businessline.meeting.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import us.zoom.proguard.CustomMeetingEvent
import us.zoom.proguard.JoinMeetingEvent
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.NativeMeetingEvent

class ZmMeetingEventBus : MeetingEventBus {
    /**
     * With no replay and no extra buffer, emit suspends until every current collector takes the
     * event, and an event emitted while none are attached is dropped.
     */
    private val nativeEvents = MutableSharedFlow<NativeMeetingEvent>()
    private val customEvents = MutableSharedFlow<CustomMeetingEvent>()
    private val joinEvents = MutableSharedFlow<JoinMeetingEvent>()

    override suspend fun emitNativeEvent(event: NativeMeetingEvent) {
        nativeEvents.emit(event)
    }

    /**
     * The returned Job runs until cancelled or its scope ends, and a slow block holds up every
     * emitter of join events.
     */
    override fun collectJoinEvents(
        scope: CoroutineScope,
        block: suspend (JoinMeetingEvent) -> Unit
    ): Job = joinEvents.onEach(block).launchIn(scope)

    /**
     * Lets a non-suspending caller emit, and the returned Job completes once all current
     * collectors have the event.
     */
    override fun emitNativeEventInScope(
        scope: CoroutineScope,
        event: NativeMeetingEvent
    ): Job =
        scope.launch { nativeEvents.emit(event) }

    override suspend fun emitJoinEvent(event: JoinMeetingEvent) {
        joinEvents.emit(event)
    }

    override fun collectNativeEvents(
        scope: CoroutineScope,
        block: suspend (NativeMeetingEvent) -> Unit
    ): Job = nativeEvents.onEach(block).launchIn(scope)

    override fun emitCustomEventInScope(
        scope: CoroutineScope,
        event: CustomMeetingEvent
    ): Job = scope.launch { customEvents.emit(event) }

    override suspend fun emitCustomEvent(event: CustomMeetingEvent) {
        customEvents.emit(event)
    }

    override fun collectCustomEvents(
        scope: CoroutineScope,
        block: suspend (CustomMeetingEvent) -> Unit
    ): Job = customEvents.onEach(block).launchIn(scope)

    override fun emitJoinEventInScope(
        scope: CoroutineScope,
        event: JoinMeetingEvent
    ): Job =
        scope.launch { joinEvents.emit(event) }

    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }
}
