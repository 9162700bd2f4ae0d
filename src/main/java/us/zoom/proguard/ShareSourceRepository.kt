/*
 * Keeps one meeting screen's share-source state and pushes every change to its listeners. Share
 * start, stop and reset reasons refresh the source list and work out the recommendation again.
 * Audio reasons update the sound set before refreshing, so the list's sound flag is current, while
 * video and annotation reasons are only broadcast. A change of the current source made through
 * updateShareSourceInfo also refreshes the list. reset unbinds the data source, and bindToActivity
 * binds it to an activity.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource

/**
 * Holds the share sources of one meeting screen: the current (subscribed) source, an override that
 * a caller pins, the recommended source and the one on display. It asks [shareSourceDataSource]
 * which sources the meeting has and [shareSoundDataSource] which carry sound, and tells its
 * listeners of each new recommendation, source list and change reason.
 */
class ShareSourceRepository(
    private val shareSourceDataSource: ShareSourceDataSource,
    private val shareSoundDataSource: ShareSoundDataSource,
) : ShareSourceManager {

    companion object {
        private const val TAG = "ShareSourceRepository"
    }

    // Listeners may add or remove listeners from inside a callback.
    private val listeners = CopyOnWriteArrayList<ShareSourceListener>()
    /**
     * No source is ShareRequiredState(), not null; synchronizeRecommended compares against that
     * empty value.
     */
    private var current = ShareRequiredState()
    private var override: ShareRequiredState? = null
    /**
     * Null until the first recommendation, and again after reset.
     */
    private var recommended: ShareRequiredState? = null
    /**
     * Set by setDisplayShareSource; it is the last candidate tried before the meeting's latest
     * share.
     */
    private var display: ShareRequiredState? = null

    override fun currentShareSource(): ShareRequiredState = current

    fun setShareSource(source: ShareRequiredState) {
        // Sets current without telling listeners, unlike updateShareSourceInfo.
        current = source
    }

    fun getShareSourceOverride(): ShareRequiredState? = override

    fun setShareSourceOverride(source: ShareRequiredState?) {
        override = source
    }

    override fun addListener(listener: ShareSourceListener) {
        // addIfAbsent keeps one entry per listener, so adding it twice still gives one callback
        // per event.
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ShareSourceListener) {
        listeners.remove(listener)
    }

    /** The subscribed source is now [new]: the listeners get the list that names it. */
    fun notifyShareSourceChanged(old: ShareRequiredState?, new: ShareRequiredState) {
        Logger.info(TAG, "[notifyShareSourceChanged] $old -> $new")
        // The list that is sent names the new current source as subscribed, so old is only logged.
        refreshShareSources()
    }

    override fun notifyChangeReason(reason: ShareSourceChangeReason) {
        Logger.info(TAG, "[notifyChangeReason] $reason")
        // Listeners hear the reason before the list or recommendation that follows from it.
        listeners.forEach { it.onShareSourceChangeReason(reason) }
        when (reason) {
            // The meeting's sources changed, so the list and the recommendation follow.
            ShareSourceChangeReason.ShareStarted, ShareSourceChangeReason.ShareStopped,
            ShareSourceChangeReason.ShareReset -> {
                refreshShareSources()
                // Example: current is A and A's share stops. Listeners first get a list still
                // naming A, then a recommendation. Because A is now invalid, they then get a
                // second list with ShareRequiredState() subscribed.
                synchronizeRecommended()
            }
            // The sound of the current source is on or off now; the list tells of it.
            ShareSourceChangeReason.AudioEnabled -> {
                // Marks the current source as having sound before the list is built, so
                // subscribedHasSound reads true.
                shareSoundDataSource.add(current)
                refreshShareSources()
            }
            ShareSourceChangeReason.AudioDisabled -> {
                // Unmarks the current source before the list is built, so subscribedHasSound reads
                // false.
                shareSoundDataSource.remove(current)
                refreshShareSources()
            }
            else -> Unit
        }
    }

    /**
     * Recommends the recommended source while the meeting still has it, else the meeting's latest
     * share, else none (null), and tells the listeners. A current source the meeting no longer has
     * is dropped.
     */
    fun synchronizeRecommended() {
        // Passing null means the previous recommendation is tried first, then the displayed
        // source.
        recommendFirstValid(null)
        // An empty current source is left alone; only a real source the meeting has lost is
        // cleared, which also sends a fresh list.
        if (current != ShareRequiredState() && !isValidShareSource(current)) {
            updateShareSourceInfo(ShareRequiredState())
        }
    }

    /** As [synchronizeRecommended], but the source on display comes first while the meeting has it. */
    fun refreshRecommendedShareSource(displayShareSource: ShareRequiredState?) {
        recommendFirstValid(displayShareSource)
    }

    private fun recommendFirstValid(preferred: ShareRequiredState?) {
        // Example: preferred D is no longer valid, recommended R is valid and display S is valid,
        // giving R. If none is valid, the meeting's last listed source is used, or null when the
        // meeting lists none.
        recommended = listOfNotNull(preferred, recommended, display).firstOrNull { isValidShareSource(it) }
            ?: shareSourceDataSource.getShareSources().lastOrNull()
        // Listeners are told even when the recommendation did not change.
        listeners.forEach { it.onShareSourceRequiredAutoChanged(recommended) }
    }

    /** Subscribes to the recommended [source]: it becomes the current source if the meeting has it. */
    fun changeRecommendedShareSource(source: ShareRequiredState) {
        // Nothing happens when the source is already current or not in the meeting, so no
        // redundant list is sent.
        if (source != current && isValidShareSource(source)) {
            updateShareSourceInfo(source)
        }
    }

    override fun updateRecommendedShareSource(info: ShareRequiredState) {
        // Only stores the value: listeners are not told, and the next recommendFirstValid checks
        // it for validity again.
        recommended = info
    }

    override fun updateShareSourceInfo(info: ShareRequiredState) {
        // current is replaced before the notification, so the list that is sent reflects the new
        // source.
        val old = current
        current = info
        notifyShareSourceChanged(old, info)
    }

    /**
     * Asked of the data source on every call; nothing is cached here.
     */
    override fun isValidShareSource(info: ShareRequiredState): Boolean =
        shareSourceDataSource.isValidShareSource(info)

    override fun setDisplayShareSource(info: ShareRequiredState) {
        display = info
    }

    override fun refreshShareSources() {
        // Built fresh on each call from the data source's sources, the current source and its
        // sound flag.
        val list = ShareSourceSubscriptionList(
            shareSourceDataSource.getShareSources(), current, shareSoundDataSource.hasSound(current)
        )
        listeners.forEach { it.onShareSourceListChanged(list) }
    }

    fun bindToActivity(activity: FragmentActivity) {
        // Binding is delegated to the data source; reset undoes it through unbind.
        shareSourceDataSource.bindToActivity(activity)
    }

    /** Forgets every source and lets go of the activity; the listeners stay. */
    fun reset() {
        // Clearing the fields sends no callbacks, so listeners keep their last values until the
        // next notification.
        current = ShareRequiredState()
        override = null
        recommended = null
        display = null
        shareSourceDataSource.unbind()
    }
}
