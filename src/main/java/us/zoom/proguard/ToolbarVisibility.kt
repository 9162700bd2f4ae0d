/*
 * Defines the messages that drive the meeting toolbar and the flags that gate it. An event carries
 * a decided show or hide with its timing. The intent classes request a switch, a timed show, a
 * delayed hide, a hide of a chosen strength, or a show together with its trigger. The repository
 * holds the mutable flags that handlers read.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** Show or hide the meeting toolbar, now or after [delayMillis]. */
data class ToolbarVisibilityEvent(
    val shouldShowToolbar: Boolean,
    val isToolbarLocked: Boolean,
    val isShownBySwitch: Boolean = false,
    val delayMillis: Long = 0,
    val shouldShowOrHideToolbarImmediately: Boolean = false,
)

data class SwitchToolbarVisibilityIntent(val delayMillis: Long)

data class ShowToolbarWithAutoHideIntent(val delayMillis: Long)

data class DelayHideToolbarIntent(val delayMillis: Long)

/**
 * Both intent hierarchies are sealed and made of singleton objects, so a when over them can be
 * checked for completeness and the cases compared by identity.
 */
sealed class HideToolbarIntent {
    /** Hides even a pinned toolbar, or one whose hiding is disabled. */
    object Forced : HideToolbarIntent()

    object AutoHide : HideToolbarIntent()

    object ImmediateAutoHide : HideToolbarIntent()
}

/**
 * The objects carry no data; the class alone tells which trigger asked for the toolbar to be
 * shown.
 */
sealed class ShowToolbarIntent {
    object ContentClicked : ShowToolbarIntent()
    object ContentScrolled : ShowToolbarIntent()
    object LayoutChanged : ShowToolbarIntent()
    object PageChanged : ShowToolbarIntent()
    object OrientationChanged : ShowToolbarIntent()
    object SceneChanged : ShowToolbarIntent()
    object MeetingResumed : ShowToolbarIntent()
    object ActivityResumed : ShowToolbarIntent()
    object ToolbarButtonClicked : ShowToolbarIntent()
    object DialogDismissed : ShowToolbarIntent()
    object KeyboardHidden : ShowToolbarIntent()
    object HoverEntered : ShowToolbarIntent()
    object OverlayClosed : ShowToolbarIntent()
    object NavigationChanged : ShowToolbarIntent()
    object MenuClosed : ShowToolbarIntent()
    object SheetClosed : ShowToolbarIntent()
}

/** The meeting screen's toolbar state, which its parts set as it changes. */
class ToolbarVisibilityRepository {
    /**
     * Plain mutable vars with no locking and no change notification: a change shows up only at the
     * next read, and it does so for every part sharing this instance.
     */
    var hideOnRefresh = false
    var showOnRefresh = false
    var pinned = false
    var inDriveScene = false
    var ignoreSwitch = false
    var autoHideEnabled = true
    var hideDisabled = false
    var canShow = true
    var skipDelayHide = false
    /** The toolbar is up and held there: a switch hides it. */
    var locked = false
    /**
     * A weak reference, so holding this repository does not keep a destroyed activity alive; it
     * stays empty until bindActivity is called.
     */
    private var activity = WeakReference<FragmentActivity>(null)

    fun shouldHideOnRefresh() = hideOnRefresh
    fun shouldShowOnRefresh() = showOnRefresh
    fun isToolbarPinned() = pinned
    fun isInDriveScene() = inDriveScene
    fun shouldIgnoreSwitch() = ignoreSwitch
    fun isAutoHideEnabled() = autoHideEnabled
    fun isHideDisabled() = hideDisabled
    fun canShowToolbar() = canShow
    fun shouldSkipDelayHide() = skipDelayHide
    fun isLocked() = locked

    fun bindActivity(fragmentActivity: FragmentActivity) {
        activity = WeakReference(fragmentActivity)
    }
}
