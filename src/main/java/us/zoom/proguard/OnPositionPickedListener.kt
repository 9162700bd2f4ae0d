/*
 * Being a fun interface, it can be written in Kotlin as a lambda taking the picked position.
 */
package us.zoom.proguard

/** Told the position picked in a SIP list. */
fun interface OnPositionPickedListener {
    fun onPositionPicked(position: Int)
}
