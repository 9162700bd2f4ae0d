/*
 * Holds a functional Listener interface, so a Kotlin lambda can serve as the listener.
 */
package us.zoom.proguard

/** Voicemail events. */
class VoiceMailEvents {
    /** Told each voicemail event. */
    fun interface Listener {
        fun onVoiceMailEvent(event: VoiceMailEvent)
    }
}
