package us.zoom.proguard

/** Told the position picked in a SIP list. */
fun interface cl1 {
    fun a(position: Int)
}
