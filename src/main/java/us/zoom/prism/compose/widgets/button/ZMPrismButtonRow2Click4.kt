/*
 * Singleton usable as any () -> Unit; calling it has no effect.
 */
package us.zoom.prism.compose.widgets.button

object ZMPrismButtonRow2Click4 : () -> Unit {
    override fun invoke() {

    }
}
