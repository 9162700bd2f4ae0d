/*
 * A single-method interface, so a lambda can supply the action.
 */
package app.ui.listeners

/** An action a click performs without looking at the clicked view. */
fun interface ActionCallback {
    fun performAction()
}
