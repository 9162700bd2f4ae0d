package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.a_2
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappTitleBarAction

internal class TitleBarActionCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappTitleBarAction>, FunctionAdapter {
    /**
     * Both equals and hashCode read this delegate, so they stay consistent with each other.
     */
    override val functionDelegate: Function<*>
        get() = a_2(component, ZappLauncherComponent::class.java, "onHandleTitleBarAction", "onHandleTitleBarAction(Lus/zoom/zapp/customview/titlebar/action/ZappTitleBarAction;)V")

    suspend fun onTitleBarActionEmitted(action: ZappTitleBarAction) {
        component.onHandleTitleBarAction(action)
    }

    override suspend fun emit(value: ZappTitleBarAction) {
        onTitleBarActionEmitted(value)
    }

    // Collectors adapting the same function reference are equal
    override fun equals(other: Any?): Boolean {
        // Any FlowCollector that is also a FunctionAdapter is compared by delegate alone, whatever
        // its class.
        if (other !is FlowCollector<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
