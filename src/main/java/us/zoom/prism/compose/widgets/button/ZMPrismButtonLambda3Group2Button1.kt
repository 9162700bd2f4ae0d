/*
 * Shared zero-arity function object; invoking it performs no work at all.
 */
package us.zoom.prism.compose.widgets.button

import kotlin.jvm.internal.Lambda

internal object ZMPrismButtonLambda3Group2Button1 : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
    }
}
