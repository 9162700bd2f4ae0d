package us.zoom.proguard

/** UI events of the account / phone services. */
class i63 {
    /** Told each UI event. */
    fun interface b_2 {
        fun a(event: nk0)
    }
}
