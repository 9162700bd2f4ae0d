package us.zoom.meeting.toolbar.controller.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.DelayHideToolbarIntent
import us.zoom.proguard.HideToolbarIntent
import us.zoom.proguard.Logger
import us.zoom.proguard.ShowToolbarIntent
import us.zoom.proguard.ShowToolbarWithAutoHideIntent
import us.zoom.proguard.SwitchToolbarVisibilityIntent
import us.zoom.proguard.ToolbarVisibilityEvent
import us.zoom.proguard.ToolbarVisibilityRepository

/**
 * Toolbar visibility use case.
 *
 * Turns the various visibility intents of the meeting into [ToolbarVisibilityEvent] flows,
 * based on the state held by [ToolbarVisibilityRepository].
 *
 * Each public method handles one type of visibility event:
 * - [showToolbar] - Display toolbar
 * - [hideToolbar] - Hide toolbar
 * - [switchToolbarVisibility] - Toggle display
 * - [refreshToolbar] - Refresh
 */
class ToolbarVisibilityControllerUseCase(
    private val toolbarVisibilityRepository: ToolbarVisibilityRepository,
) {
    companion object {
        private const val TAG = "ToolbarVisibilityControllerUseCase"
    }

    // ==================== Public API ====================
    /**
     * Refresh toolbar visibility
     *
     * Flow:
     * 1. If the repository asks to hide on refresh → emit a hide event
     * 2. Otherwise, if the toolbar should be shown on refresh or is pinned, and it is not locked → emit a show event
     *
     * @return Toolbar event stream
     */
    fun refreshToolbar(): Flow<ToolbarVisibilityEvent> {
        Logger.info(TAG, "[refreshToolbar]")
        // The body runs only when the flow is collected, so the repository is read at collection
        // time. Collecting the same flow twice reads the state again.
        return flow {
            when {
                // Hide on refresh is checked first, so it wins over show on refresh and over a
                // pinned toolbar.
                toolbarVisibilityRepository.shouldHideOnRefresh() -> {
                    emit(ToolbarVisibilityEvent(shouldShowToolbar = false, isToolbarLocked = isToolbarLocked()))
                }

                toolbarVisibilityRepository.shouldShowOnRefresh()
                        || toolbarVisibilityRepository.isToolbarPinned() -> {
                    // A locked toolbar gets no event here at all, not even a hide.
                    if (!isToolbarLocked()) {
                        Logger.debug(TAG, "[refreshToolbar] should show tool bar when refresh")
                        // The lock flag is the literal false because the check just above proved
                        // the toolbar is not locked.
                        emit(ToolbarVisibilityEvent(shouldShowToolbar = true, isToolbarLocked = false))
                    }
                }

                else -> {
                    // Ignore for other states
                }
            }
        }
    }

    fun switchToolbarVisibility(intent: SwitchToolbarVisibilityIntent): Flow<ToolbarVisibilityEvent> {
        return flow {
            // In the drive scene the toolbar stays hidden.
            if (toolbarVisibilityRepository.isInDriveScene()
                || toolbarVisibilityRepository.shouldIgnoreSwitch()
                || toolbarVisibilityRepository.shouldHideOnRefresh()
            ) {
                // Three conditions lead here, not just the drive scene. Each one forces a hide.
                Logger.info(TAG, "[switchToolbarVisibility] in drive scene")
                emit(ToolbarVisibilityEvent(shouldShowToolbar = false, isToolbarLocked = isToolbarLocked()))
                return@flow
            }

            // Nothing to switch while the toolbar is pinned.
            if (toolbarVisibilityRepository.isToolbarPinned()) {
                return@flow
            }

            val isLocked = isToolbarLocked()
            // The switch shows only when the toolbar is unlocked. When it is locked, the same emit
            // becomes a hide with isToolbarLocked = true.
            val show = !isLocked
            emit(
                ToolbarVisibilityEvent(
                    shouldShowToolbar = show,
                    isToolbarLocked = isLocked,
                    isShownBySwitch = show
                )
            )
            // A delayed hide follows only an actual show. It always carries isToolbarLocked =
            // true, whatever the lock state is.
            if (show && toolbarVisibilityRepository.isAutoHideEnabled()) {
                emit(
                    ToolbarVisibilityEvent(
                        shouldShowToolbar = false,
                        isToolbarLocked = true,
                        delayMillis = intent.delayMillis
                    )
                )
            }
        }
    }

    /**
     * Show the toolbar and automatically schedule to hide it.
     */
    fun showToolbarWithAutoHide(intent: ShowToolbarWithAutoHideIntent): Flow<ToolbarVisibilityEvent> {
        Logger.info(TAG, "[showToolbarWithAutoHide] intent:$intent")
        return flow {
            // The show is emitted regardless of lock or canShowToolbar. Only the follow-up hide
            // depends on auto-hide.
            emit(ToolbarVisibilityEvent(shouldShowToolbar = true, isToolbarLocked = isToolbarLocked()))
            if (toolbarVisibilityRepository.isAutoHideEnabled()) {
                emit(
                    ToolbarVisibilityEvent(
                        shouldShowToolbar = false,
                        isToolbarLocked = isToolbarLocked(),
                        delayMillis = intent.delayMillis
                    )
                )
            }
        }
    }

    /**
     * Hide the toolbar.
     */
    fun hideToolbar(intent: HideToolbarIntent): Flow<ToolbarVisibilityEvent> {
        return flow {
            // A forced hide is not blocked by a disabled hide or a pinned toolbar.
            var shouldSkip = (toolbarVisibilityRepository.isHideDisabled()
                    || toolbarVisibilityRepository.isToolbarPinned())
                    && intent != HideToolbarIntent.Forced
            // Only ImmediateAutoHide asks for an instant hide. All other hides use the default
            // timing.
            val hideImmediately = intent is HideToolbarIntent.ImmediateAutoHide
            // This can only turn skipping on. Auto-hide intents are skipped whenever auto-hide is
            // disabled, whatever the pin or hide-disabled state.
            if ((intent is HideToolbarIntent.ImmediateAutoHide || intent is HideToolbarIntent.AutoHide)
                && !toolbarVisibilityRepository.isAutoHideEnabled()
            ) {
                shouldSkip = true
            }
            Logger.info(TAG, "[hideToolbar] intent:$intent, skip:$shouldSkip")

            if (!shouldSkip) {
                emit(
                    ToolbarVisibilityEvent(
                        shouldShowToolbar = false,
                        isToolbarLocked = isToolbarLocked(),
                        shouldShowOrHideToolbarImmediately = hideImmediately
                    )
                )
            }
        }
    }

    /**
     * Show the toolbar.
     */
    fun showToolbar(intent: ShowToolbarIntent): Flow<ToolbarVisibilityEvent> {
        return flow {
            // Content gestures are gated by canShowToolbar, and resume intents by
            // shouldShowOnRefresh. Every other intent always shows.
            val shouldSkip = when (intent) {
                is ShowToolbarIntent.ContentClicked,
                is ShowToolbarIntent.ContentScrolled,
                is ShowToolbarIntent.LayoutChanged,
                is ShowToolbarIntent.PageChanged,
                is ShowToolbarIntent.OrientationChanged,
                is ShowToolbarIntent.SceneChanged -> {
                    !toolbarVisibilityRepository.canShowToolbar()
                }

                is ShowToolbarIntent.MeetingResumed,
                is ShowToolbarIntent.ActivityResumed -> {
                    !toolbarVisibilityRepository.shouldShowOnRefresh()
                }

                else -> {
                    false
                }
            }

            Logger.info(TAG, "[showToolbar] intent:$intent, skip:$shouldSkip")
            if (!shouldSkip) {
                emit(ToolbarVisibilityEvent(shouldShowToolbar = true, isToolbarLocked = isToolbarLocked()))
            }
        }
    }

    /**
     * Hide the toolbar after the delay given by the intent.
     */
    fun delayHideToolbar(intent: DelayHideToolbarIntent): Flow<ToolbarVisibilityEvent> {
        return flow {
            // The repository alone decides. The delay comes from the intent unchanged.
            val shouldSkip = toolbarVisibilityRepository.shouldSkipDelayHide()
            Logger.info(TAG, "[delayHideToolbar] intent:$intent, skip:$shouldSkip")

            if (!shouldSkip) {
                emit(
                    ToolbarVisibilityEvent(
                        shouldShowToolbar = false,
                        isToolbarLocked = isToolbarLocked(),
                        delayMillis = intent.delayMillis
                    )
                )
            }
        }
    }

    /**
     * Pass the Activity on to the repository.
     */
    fun attachToActivity(fragmentActivity: FragmentActivity) {
        toolbarVisibilityRepository.bindActivity(fragmentActivity)
    }

    // ==================== Helpers ====================
    /**
     * Whether the toolbar is locked.
     */
    private fun isToolbarLocked(): Boolean {
        // Each emitted event reads the lock at the moment it is built.
        return toolbarVisibilityRepository.isLocked()
    }

    /**
     * Check whether the intent is one of the visibility intents listed here.
     */
    fun isVisibilityIntent(intent: ShowToolbarIntent): Boolean {
        // The result is not used by showToolbar in this class. None of these types is named in its
        // gated branches.
        return intent is ShowToolbarIntent.ToolbarButtonClicked
                || intent is ShowToolbarIntent.DialogDismissed
                || intent is ShowToolbarIntent.KeyboardHidden
                || intent is ShowToolbarIntent.HoverEntered
                || intent is ShowToolbarIntent.OverlayClosed
                || intent is ShowToolbarIntent.NavigationChanged
                || intent is ShowToolbarIntent.MenuClosed
                || intent is ShowToolbarIntent.SheetClosed
    }
}
