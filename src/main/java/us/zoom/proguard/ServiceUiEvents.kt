/*
 * Gives callers a single-method listener, usable as a lambda, for service UI events.
 */
package us.zoom.proguard

/** UI events of the account / phone services. */
class ServiceUiEvents {
    /** Told each UI event. */
    fun interface Listener {
        fun onServiceEvent(event: ServiceUiEvent)
    }
}
