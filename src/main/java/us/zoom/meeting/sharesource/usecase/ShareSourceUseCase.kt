/*
 * Turns share-source intents into cold flows or repository calls, and resolves which share state
 * is shown, with every piece of state kept in the injected ShareSourceRepository. Constructing the
 * object registers it with that repository as a listener, and onCleared removes that registration
 * and resets the repository, so onCleared should be called once the owner is done. The control and
 * display-refresh handlers return flows that do nothing until collected, and each collection runs
 * the logic again. When a flow emits, it emits at most one state. The status handler runs at once
 * and either forwards a change reason or adjusts the recommended source.
 */
package us.zoom.meeting.sharesource.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.DisplayShareSourceIntent
import us.zoom.proguard.LogMessageBuilder
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareRequiredState
import us.zoom.proguard.ShareSourceChangeReason
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceManager
import us.zoom.proguard.ShareSourceRepository
import us.zoom.proguard.ShareSourceStatusIntent

class ShareSourceUseCase(
    private val shareSourceRepository: ShareSourceRepository,
) : ShareSourceManager, ShareSourceListener {

    companion object {
        private const val TAG = "ShareSourceUseCase"
    }

    init {
        // Registers this instance through its own addListener override, so the repository holds a
        // reference to it until onCleared calls removeListener.
        addListener(this)
    }

    private suspend fun updateDisplayShareSubscriptionInfo(
        collector: FlowCollector<ShareRequiredState>,
        oldShareSource: ShareRequiredState?,
        newShareSource: ShareRequiredState
    ) {
        // An override stored in the repository wins over the proposed source. For example, with
        // old = A, override = B and new = C, the resolved value is B, and if old were already B
        // nothing would happen.
        val resolvedShareSource = shareSourceRepository.getShareSourceOverride() ?: newShareSource
        // The resolved source is compared, stored, notified and emitted. When nothing changes,
        // nothing is stored, notified or emitted, and the flow completes empty.
        if (oldShareSource == resolvedShareSource) {
            Logger.debug(TAG, "[updateDisplayShareSubscriptionInfo] no changes")
            return
        }
        // The repository is updated before listeners are notified, so listeners (this instance
        // among them) that read currentShareSource during the notification already see the new
        // value; the collector receives it last.
        shareSourceRepository.setShareSource(resolvedShareSource)
        shareSourceRepository.notifyShareSourceChanged(oldShareSource, resolvedShareSource)
        collector.emit(resolvedShareSource)
    }

    override fun currentShareSource(): ShareRequiredState {
        return shareSourceRepository.currentShareSource()
    }

    /**
     * Unregisters first and then resets, undoing the registration made in init.
     */
    fun onCleared() {
        Logger.info(TAG, "[onCleard]")
        removeListener(this)
        shareSourceRepository.reset()
    }

    fun synchronizeRecommendedShareSource() {
        Logger.info(TAG, "[synchronizeRecommendedShareSource]")
        shareSourceRepository.synchronizeRecommended()
    }

    override fun addListener(listener: ShareSourceListener) {
        shareSourceRepository.addListener(listener)
    }

    override fun updateShareSourceInfo(info: ShareRequiredState) {
        shareSourceRepository.updateShareSourceInfo(info)
    }

    override fun isValidShareSource(info: ShareRequiredState): Boolean {
        return shareSourceRepository.isValidShareSource(info)
    }

    override fun setDisplayShareSource(info: ShareRequiredState) {
        shareSourceRepository.setDisplayShareSource(info)
    }

    private suspend fun switchShareSource(
        target: ShareRequiredState,
        collector: FlowCollector<ShareRequiredState>
    ) {
        Logger.info(
            TAG,
            LogMessageBuilder.create("[switchShareSource] switch share source from ")
                .append(currentShareSource().toString()).append(" to ").append(target.toString()).toString()
        )
        // Equality against the repository's current source decides the no-op case. For example,
        // with current A and target A, only a warning is logged and the flow completes without
        // emitting.
        if (currentShareSource() == target) {
            Logger.warn(TAG, "[switchShareSource] same share source")
        } else if (isValidShareSource(target)) {
            // Only emits; nothing is stored here, so applying the switch is left to whoever
            // collects the flow.
            collector.emit(target)
        } else {
            Logger.warn(TAG, "[switchShareSource] target info is invalid")
        }
    }

    /**
     * Clear and Reset emit nothing and only broadcast ShareReset. Switch emits the target at most
     * once. Any other intent yields an empty flow that only logs.
     */
    fun handleShareSourceControlIntent(intent: ShareSourceControlIntent): Flow<ShareRequiredState> {
        return flow {
            Logger.info(
                TAG,
                LogMessageBuilder.create("[handleShareSourceControlIntent] intent:").append(intent.toString())
                    .toString()
            )
            if (intent is ShareSourceControlIntent.Clear || intent == ShareSourceControlIntent.Reset) {
                notifyChangeReason(ShareSourceChangeReason.ShareReset)
            } else if (intent is ShareSourceControlIntent.Switch) {
                switchShareSource(intent.value, this)
            }
        }
    }

    fun handleRefreshDisplayShareSourceIntent(
        oldDisPlayShareSource: ShareRequiredState?,
        intent: DisplayShareSourceIntent
    ): Flow<ShareRequiredState> {
        return flow {
            Logger.info(
                TAG,
                LogMessageBuilder.create("[handleRefreshDisplayShareSourceIntent] oldDisPlayShareSource:")
                    .append(oldDisPlayShareSource.toString()).append(", intent:").append(intent.toString()).toString()
            )
            // Refresh, Recheck and the view model's RequestRefresh and SourceListChanged are handled
            // identically, and all re-resolve against the current share source.
            if (intent is DisplayShareSourceIntent.Refresh || intent is DisplayShareSourceIntent.Recheck ||
                intent is DisplayShareSourceIntent.RequestRefresh || intent is DisplayShareSourceIntent.SourceListChanged
            ) {
                updateDisplayShareSubscriptionInfo(
                    this,
                    oldDisPlayShareSource,
                    currentShareSource()
                )
            } else if (intent is DisplayShareSourceIntent.Override) {
                // The override is stored before resolving, so getShareSourceOverride returns
                // intent.value and that value is what gets compared and emitted.
                shareSourceRepository.setShareSourceOverride(intent.value)
                updateDisplayShareSubscriptionInfo(this, oldDisPlayShareSource, intent.value)
            } else if (intent is DisplayShareSourceIntent.ClearOverride) {
                // Clearing the override first lets resolution fall back to the repository's
                // current source instead of the old override.
                shareSourceRepository.setShareSourceOverride(null)
                updateDisplayShareSubscriptionInfo(
                    this,
                    oldDisPlayShareSource,
                    currentShareSource()
                )
            }
        }
    }

    /**
     * Delegates directly, with no flow or comparison; any resulting change reaches callers only
     * through the repository's own listener notifications.
     */
    override fun refreshShareSources() {
        shareSourceRepository.refreshShareSources()
    }

    fun bindToActivity(owner: FragmentActivity) {
        shareSourceRepository.bindToActivity(owner)
    }

    override fun notifyChangeReason(reason: ShareSourceChangeReason) {
        shareSourceRepository.notifyChangeReason(reason)
    }

    override fun removeListener(listener: ShareSourceListener) {
        shareSourceRepository.removeListener(listener)
    }

    /**
     * Unlike the other handlers this returns nothing and acts immediately, so the effect happens
     * on the caller's thread at call time.
     */
    fun handleShareSourceStatusChangedIntent(
        displayShareSource: ShareRequiredState?,
        intent: ShareSourceStatusIntent
    ) {
        Logger.info(
            TAG,
            "[handleShareSourceStatusChangedIntent] display share source:" + displayShareSource + ", intent:" + intent
        )
        // Refresh, RecommendedChanged and RequiredStateChanged (as RecommendedChanged when not null)
        // return early without notifying a reason, and any other unlisted intent is ignored.
        val reason: ShareSourceChangeReason = when (intent) {
            is ShareSourceStatusIntent.ShareStarted -> ShareSourceChangeReason.ShareStarted
            is ShareSourceStatusIntent.ShareStopped -> ShareSourceChangeReason.ShareStopped
            is ShareSourceStatusIntent.Refresh -> {
                // The displayed source, which may be null, is handed to the repository so it can
                // recompute its recommendation against what is actually on screen.
                shareSourceRepository.refreshRecommendedShareSource(displayShareSource)
                return
            }

            is ShareSourceStatusIntent.RecommendedChanged -> {
                changeRecommendedShareSource(intent.value)
                return
            }

            is ShareSourceStatusIntent.RequiredStateChanged -> {
                // A null RequiredStateChanged value leaves the recommendation untouched.
                intent.value?.let { changeRecommendedShareSource(it) }
                return
            }

            is ShareSourceStatusIntent.VideoStatus -> if (intent.value) ShareSourceChangeReason.VideoEnabled else ShareSourceChangeReason.VideoDisabled
            is ShareSourceStatusIntent.AudioStatus -> if (intent.value) ShareSourceChangeReason.AudioEnabled else ShareSourceChangeReason.AudioDisabled
            is ShareSourceStatusIntent.AnnotationStatus -> if (intent.value) ShareSourceChangeReason.AnnotationEnabled else ShareSourceChangeReason.AnnotationDisabled
            else -> return
        }
        // Reached only by the cases that produced a reason; the early returns above never
        // broadcast.
        notifyChangeReason(reason)
    }

    private fun changeRecommendedShareSource(info: ShareRequiredState) {
        Logger.info(TAG, "[changeRecommendedShareSource] info:" + info)
        // The manager-level update runs before the repository's change call, so the recommendation
        // is recorded before the change is applied.
        updateRecommendedShareSource(info)
        shareSourceRepository.changeRecommendedShareSource(info)
    }

    override fun updateRecommendedShareSource(info: ShareRequiredState) {
        shareSourceRepository.updateRecommendedShareSource(info)
    }
}
