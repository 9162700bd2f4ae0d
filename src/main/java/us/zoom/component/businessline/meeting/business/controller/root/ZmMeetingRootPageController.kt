package us.zoom.component.businessline.meeting.business.controller.root

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.business.page.root.ZmMeetingRootPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.NativeMeetingEvent

class ZmMeetingRootPageController(
    private val eventBus: MeetingEventBus,
    private val appCtx: Context
) : ZmAbsComposePageController() {
    private var currentRoute: String? = null
    /**
     * The route holds the default until a matching status event arrives.
     */
    private val mutableRoute: MutableStateFlow<String> =
        MutableStateFlow(ZmMeetingRootPage.defaultRoute())
    val route: StateFlow<String> = mutableRoute

    override fun getContext(): Context = appCtx

    override fun onCreatePage() {
        super.onCreatePage()
        listenToNativeEvent()
    }

    /**
     * Only payload 1 switches to the connected route. The route never goes back to the default
     * afterward.
     */
    private fun onNativeEvent(status: Int) {
        if (status == 1) {
            mutableRoute.value = ZmMeetingRootPage.connectedRoute()
        }
    }

    private fun listenToNativeEvent() {
        // Collection is bound to lifecycleScope, so events stop arriving when that scope ends.
        eventBus.collect(lifecycleScope) { event ->
            if (event is NativeMeetingEvent.Status && event.eventId == 8) {
                onNativeEvent(event.payload)
            }
        }
    }

    fun updateCurrentRoute(route: String?) {
        this.currentRoute = route
    }

    companion object {
        private const val TAG = "ZmMeetingRootPageController"
    }
}
