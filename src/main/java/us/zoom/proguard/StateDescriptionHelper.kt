/*
 * Turns a checked flag into a localized state text: the strategy, CHECKED until setStrategy
 * changes it, supplies the on and off string resources that getStateDescription resolves through
 * the view's context.
 */
package us.zoom.proguard

import android.util.AttributeSet
import android.view.View

/** Gives a checkable view its state description, worded by the current strategy. */
class StateDescriptionHelper(
    private val view: View,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) {
    private var strategy = StateDescriptionStrategy.CHECKED

    fun setStrategy(strategy: StateDescriptionStrategy) {
        this.strategy = strategy
    }

    fun getStateDescription(checked: Boolean): CharSequence? =
        view.context.getString(if (checked) strategy.on else strategy.off)
}
