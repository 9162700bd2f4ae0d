/*
 * Hands out single-entry state sets for checkable and checked; every call returns the same shared
 * array, so a change made by one caller reaches all of them.
 */
package us.zoom.proguard

object StateSetProvider {
    private val CHECKABLE = intArrayOf(android.R.attr.state_checkable)
    private val CHECKED = intArrayOf(android.R.attr.state_checked)

    @JvmStatic
    fun getCheckableStateSet(): IntArray = CHECKABLE

    @JvmStatic
    fun getCheckedStateSet(): IntArray = CHECKED
}
