package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.a_2
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class ZappContextCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappContext>, FunctionAdapter {
    /**
     * Names the same method as DetailPageContextCollector, so both forward each context to
     * showDetailPageByZappContext.
     */
    override val functionDelegate: Function<*>
        get() = a_2(component, ZappLauncherComponent::class.java, "showDetailPageByZappContext", "showDetailPageByZappContext(Lus/zoom/zapp/protos/ZappProtos\$ZappContext;)V")

    suspend fun onZappContextEmitted(context: ZappProtos.ZappContext) {
        component.showDetailPageByZappContext(context)
    }

    override suspend fun emit(value: ZappProtos.ZappContext) {
        onZappContextEmitted(value)
    }

    // Collectors adapting the same function reference are equal
    override fun equals(other: Any?): Boolean {
        // No class check, so equality against a DetailPageContextCollector rests on delegate
        // equality alone.
        if (other !is FlowCollector<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
