// Stand-in for the native meeting core's meeting state, which is not available here. The state is
// what was last set; when it reaches Ready (the meeting connected) it reports the core's
// "connected" event, NativeMeetingEvent.Status(8, 1), on the meeting event bus, as the core does.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.api.IZmMeetingState

class MeetingLifecycleManager(
    private val eventBus: MeetingEventBus,
    private val scope: CoroutineScope,
) {
    private var state = IZmMeetingState.Idle

    fun currentState(): IZmMeetingState = state

    fun setState(newState: IZmMeetingState) {
        val connects = state < IZmMeetingState.Ready && newState == IZmMeetingState.Ready
        state = newState
        if (connects) {
            eventBus.emitNativeEventInScope(scope, NativeMeetingEvent.Status(EVENT_STATUS, STATUS_CONNECTED))
        }
    }

    companion object {
        const val EVENT_STATUS = 8
        const val STATUS_CONNECTED = 1
    }
}
