/*
 * Single-method Kotlin fun interface, so callers can pass a lambda as the listener.
 */
package us.zoom.proguard

fun interface CheckedChangeListener {
    fun onCheckedChanged(checked: Boolean)
}
