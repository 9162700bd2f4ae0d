package us.zoom.component.features.speaker.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import us.zoom.proguard.ISpeakerEventBus
import us.zoom.proguard.SpeakerEvent

/**
 * Manages the communication between different parts of the speaker feature
 * using Kotlin's SharedFlow. This allows for a reactive and decoupled way
 * to handle events.
 */
class ZmSpeakerEventBus : ISpeakerEventBus {
    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }

    /**
     * With no replay or buffer, emit suspends until every current collector has received the
     * event, and an event emitted while nobody collects is dropped.
     */
    private val events = MutableSharedFlow<SpeakerEvent>()

    override suspend fun emit(event: SpeakerEvent) {
        events.emit(event)
    }

    /**
     * Collection runs until the returned Job or the given scope is cancelled.
     */
    override fun collectIn(scope: CoroutineScope, block: suspend (SpeakerEvent) -> Unit): Job {
        return events.onEach(block).launchIn(scope)
    }

    /**
     * Lets non-suspending callers emit; the event is not sent if the scope is already cancelled.
     */
    override fun emitEventInScope(scope: CoroutineScope, event: SpeakerEvent): Job {
        return scope.launch {
            events.emit(event)
        }
    }
}
