/*
 * Turns a launcher component's showDetailPageByZappContext handler into a flow collector, so each
 * emitted context opens the matching detail page. emit passes the value to onContextEmitted, which
 * calls the component directly. Equality and hashing go through a bound function reference instead
 * of object identity.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class DetailPageContextCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappContext>, FunctionAdapter {
    /**
     * A new reference is built on every call, with the component as bound receiver and one
     * parameter, so comparisons depend on its contents.
     */
    override fun getFunctionDelegate(): Function<*> =
        FunctionReferenceImpl(1, component, ZappLauncherComponent::class.java, "showDetailPageByZappContext", "showDetailPageByZappContext(Lus/zoom/zapp/protos/ZappProtos\$ZappContext;)V", 0)

    suspend fun onContextEmitted(context: ZappProtos.ZappContext) {
        component.showDetailPageByZappContext(context)
    }

    override suspend fun emit(value: ZappProtos.ZappContext) {
        onContextEmitted(value)
    }

    // Collectors adapting the same function reference are equal
    override fun equals(other: Any?): Boolean {
        if (other !is FlowCollector<*> || other !is FunctionAdapter) return false
        // Two collectors wrapping the same component compare equal, because their delegates name
        // the same bound member.
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
