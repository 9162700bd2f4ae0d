/*
 * Pairs add with remove, so a listener registered here can later be detached.
 */
package us.zoom.proguard

/** Lets a caller listen to the share sources of whatever implements it. */
interface ShareSourceCallback {
    fun addShareSourceListener(listener: ShareSourceListener)

    fun removeShareSourceListener(listener: ShareSourceListener)
}
