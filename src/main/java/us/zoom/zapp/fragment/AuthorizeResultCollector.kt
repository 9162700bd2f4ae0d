/*
 * Turns a launcher component's onAuthResultReceived handler into a flow collector, so each
 * authorize result emitted on a flow reaches that component. emit passes the value to
 * onAuthorizeResultEmitted, which calls the component directly. Equality and hashing go through a
 * bound function reference instead of object identity.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class AuthorizeResultCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappAuthorizeResult>, FunctionAdapter {
    /**
     * A new reference is built on every call, with the component as bound receiver and one
     * parameter, so comparisons depend on its contents and not on the instance.
     */
    override fun getFunctionDelegate(): Function<*> =
        FunctionReferenceImpl(1, component, ZappLauncherComponent::class.java, "onAuthResultReceived", "onAuthResultReceived(Lus/zoom/zapp/protos/ZappProtos\$ZappAuthorizeResult;)V", 0)

    suspend fun onAuthorizeResultEmitted(result: ZappProtos.ZappAuthorizeResult) {
        component.onAuthResultReceived(result)
    }

    override suspend fun emit(value: ZappProtos.ZappAuthorizeResult) {
        onAuthorizeResultEmitted(value)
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
