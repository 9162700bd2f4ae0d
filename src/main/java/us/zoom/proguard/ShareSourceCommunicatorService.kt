/*
 * A single-method interface, so a lambda can supply the unbind action.
 */
package us.zoom.proguard

/** A connection bound to a share-source view model; the view model unbinds it when it is cleared. */
fun interface ShareSourceCommunicatorService {
    fun unbind()
}
