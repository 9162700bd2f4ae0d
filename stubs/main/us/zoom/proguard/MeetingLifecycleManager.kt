// Stand-in for the native meeting core's meeting state, which is not available here. A join
// prepares at once and connects later, as a core does over the network: once the screen's next
// frame (the first of a screen that just asked) is drawn. When the state reaches Ready (the
// meeting connected) it reports the core's "connected" event, NativeMeetingEvent.Status(8, 1), on
// the meeting event bus.
package us.zoom.proguard

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.api.IZmMeetingState

class MeetingLifecycleManager(
    private val eventBus: MeetingEventBus,
    private val scope: CoroutineScope,
) {
    private var state = IZmMeetingState.Idle

    fun currentState(): IZmMeetingState = state

    /** Joins the meeting once: Preparing now, then Prepared and Ready after the next frame. */
    fun join() {
        if (state != IZmMeetingState.Idle) return
        setState(IZmMeetingState.Preparing)
        Choreographer.getInstance().postFrameCallback {
            Handler(Looper.getMainLooper()).post {
                setState(IZmMeetingState.Prepared)
                setState(IZmMeetingState.Ready)
            }
        }
    }

    private fun setState(newState: IZmMeetingState) {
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
