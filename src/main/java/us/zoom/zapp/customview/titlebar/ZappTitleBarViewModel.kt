/*
 * One view model per environment carries the title state from the page to the bar, and the button
 * taps from the bar to the page.
 */
package us.zoom.zapp.customview.titlebar

import java.util.EnumMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.ZappPageState
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.zapp.data.ZappAppInst

/** The web-app title bar of one environment: what it shows, and the taps on it. */
class ZappTitleBarViewModel private constructor() {
    /**
     * There is no replay and room for 16 buffered taps. With no collector a tap is lost, and a
     * 17th pending tap makes tryEmit return false and is dropped.
     */
    val titleBarActionFlow = MutableSharedFlow<ZappTitleBarAction>(extraBufferCapacity = 16)
    /**
     * actionFlow and titleBarState both expose this same flow as a read-only Flow.
     */
    val actionFlow: Flow<ZappTitleBarAction> get() = titleBarActionFlow
    val titleFlow = MutableStateFlow<ZappPageState?>(null)

    fun titleBarState(): Flow<ZappTitleBarAction> = titleBarActionFlow

    fun updateTitle(state: ZappPageState, isLoading: Boolean) {
        titleFlow.value = state
    }

    fun onAction(action: ZappTitleBarAction) {
        titleBarActionFlow.tryEmit(action)
    }

    companion object {
        private val instances = EnumMap<ZappAppInst, ZappTitleBarViewModel>(ZappAppInst::class.java)

        @JvmStatic
        fun getInstance(inst: ZappAppInst): ZappTitleBarViewModel = synchronized(instances) {
            instances.getOrPut(inst) { ZappTitleBarViewModel() }
        }
    }
}
