/*
 * Singleton no-op callback; calling it takes no arguments and changes nothing.
 */
package us.zoom.prism.compose.widgets.button

import kotlin.jvm.internal.Lambda

internal object ZMPrismButtonLambda2Group4Button2 : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
    }
}
