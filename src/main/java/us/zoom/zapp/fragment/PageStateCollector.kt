package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappPageState

/**
 * Each page state is forwarded as is; duplicates are not skipped here.
 */
internal class PageStateCollector(
    private val component: ZappAppComponent,
) : FlowCollector<ZappPageState> {

    override suspend fun emit(value: ZappPageState) {
        component.onZappPageStateChanged(value)
    }
}
