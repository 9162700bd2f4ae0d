package us.zoom.component.businessline.meeting.business.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.MeetingLifecycleManager
import us.zoom.proguard.NativeMeetingEvent
import us.zoom.proguard.TipPageState
import us.zoom.videomeetings.R

class ZmMeetingTipPageController(
    private val lifecycleMgr: MeetingLifecycleManager,
    private val eventBus: MeetingEventBus,
    private val appCtx: Context
) : ZmAbsComposePageController() {
    private val mutableState: MutableStateFlow<TipPageState> = MutableStateFlow(TipPageState())
    val state: StateFlow<TipPageState> = mutableState

    override fun getContext(): Context = appCtx

    override fun onCreatePage() {
        super.onCreatePage()
        // The tip is set before subscribing. From then on, only a status event can clear it.
        mutableState.value = mutableState.value.copy(connectTip = getConnectingTip())
        listenToNativeEvent()
    }

    private fun onNativeEvent(status: Int) {
        // Only payload 1 clears the tip. Other payloads leave it unchanged, and nothing sets it
        // again.
        if (status == 1) {
            mutableState.value = mutableState.value.copy(connectTip = null)
        }
    }

    /**
     * The tip shows only while the state is before Ready. It is read once, so later lifecycle
     * changes won't refresh it.
     */
    private fun getConnectingTip() =
        if (lifecycleMgr.currentState() < IZmMeetingState.Ready) R.string.zm_msg_connecting else null

    private fun listenToNativeEvent() {
        eventBus.collect(lifecycleScope) { event ->
            if (event is NativeMeetingEvent.Status && event.eventId == 8) {
                onNativeEvent(event.payload)
            }
        }
    }

    companion object {
        private const val TAG = "ZmMeetingTipPageController"
    }
}
