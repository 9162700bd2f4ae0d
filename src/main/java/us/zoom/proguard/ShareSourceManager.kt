/*
 * The interface ShareSourceRepository implements. There, updateRecommendedShareSource only stores
 * its value, and setDisplayShareSource records the shown source as a fallback for later
 * recommendations.
 */
package us.zoom.proguard

/** What every holder of the share sources offers: the current source, validity, listeners. */
interface ShareSourceManager {
    fun currentShareSource(): ShareRequiredState

    fun addListener(listener: ShareSourceListener)

    fun removeListener(listener: ShareSourceListener)

    fun updateShareSourceInfo(info: ShareRequiredState)

    fun isValidShareSource(info: ShareRequiredState): Boolean

    fun setDisplayShareSource(info: ShareRequiredState)

    fun refreshShareSources()

    fun notifyChangeReason(reason: ShareSourceChangeReason)

    fun updateRecommendedShareSource(info: ShareRequiredState)
}
