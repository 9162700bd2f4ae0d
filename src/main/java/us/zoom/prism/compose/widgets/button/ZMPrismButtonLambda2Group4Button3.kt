/*
 * Provides one reusable () -> Unit instance whose invocation has no effect.
 */
package us.zoom.prism.compose.widgets.button

import kotlin.jvm.internal.Lambda

internal object ZMPrismButtonLambda2Group4Button3 : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
    }
}
