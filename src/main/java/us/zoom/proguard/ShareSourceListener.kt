/*
 * Each callback has an empty default body, so a listener overrides only what it needs; the
 * repository calls all three.
 */
package us.zoom.proguard

/** Told of the share-source repository's changes; each callback does nothing unless overridden. */
interface ShareSourceListener {
    /** The recommended source changed; null when the meeting has no share to recommend. */
    fun onShareSourceRequiredAutoChanged(state: ShareRequiredState?) {}

    fun onShareSourceListChanged(list: ShareSourceSubscriptionList?) {}

    fun onShareSourceChangeReason(reason: ShareSourceChangeReason) {}
}
