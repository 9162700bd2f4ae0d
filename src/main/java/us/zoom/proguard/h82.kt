package us.zoom.proguard

/** Voicemail events. */
class h82 {
    /** Told each voicemail event. */
    fun interface b_2 {
        fun a(event: l63)
    }
}
