/*
 * Pairs string resources for each wording: on is read for the checked state and off for the
 * unchecked one.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

/** Which words describe a checkable view's two states. */
enum class StateDescriptionStrategy(val on: Int, val off: Int) {
    CHECKED(R.string.zm_prism_state_checked, R.string.zm_prism_state_not_checked),
    SELECTED(R.string.zm_prism_state_selected, R.string.zm_prism_state_not_selected),
}
