/*
 * A no-op function object; calls return Unit without reading or changing any state.
 */
package us.zoom.prism.compose.widgets.button

@Suppress("UnknownNullness")
internal object ZMPrismButtonLambda2133 : Function0<Unit> {
    override fun invoke() {}
}
