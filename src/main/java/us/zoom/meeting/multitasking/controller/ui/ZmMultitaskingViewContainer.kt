/*
 * Hosts a multitasking panel as a bottom sheet whose states map to three sizes: expanded is full
 * screen, collapsed is half screen, and hidden. It sizes itself, its content area and a loading
 * hint for each state, pushes the space left for the meeting to MultitaskingLayoutManager, and
 * keeps accessibility labels and actions in step. A sheet attached through
 * setIMultitaskingBottomSheet gets a callback to read or set the state and supplies the top bar
 * whose title feeds the labels. Slide and state events from the base class drive all resizing. The
 * flags layoutPending, loadingHintPending and configChanged carry work from one event to a later
 * one.
 */
package us.zoom.meeting.multitasking.controller.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.BottomSheetStateListener
import us.zoom.proguard.ContainerStateListener
import us.zoom.proguard.DensityUtil
import us.zoom.proguard.IMultitaskingBottomSheet
import us.zoom.proguard.IMultitaskingBottomSheetTopBar
import us.zoom.proguard.Logger
import us.zoom.proguard.MultitaskingBottomSheetCallback
import us.zoom.proguard.MultitaskingLayoutManager
import us.zoom.proguard.MultitaskingViewContainerBinding
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.videomeetings.R

/**
 * JvmOverloads generates the Context-only and Context-plus-AttributeSet constructors, so the view
 * can be built from code or inflated from XML.
 */
class ZmMultitaskingViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbsMultitaskingBottomSheet(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ZmMultitaskingViewContainer"

        /**
         * On tablets, peek height is this share of the screen height; for example, 2000 px gives
         * 1300.
         */
        private const val PEEK_HEIGHT_RATIO = 0.65f

        /**
         * The loading hint is half the screen height, for example 1000 px on a 2000 px screen.
         */
        private const val LOADING_HINT_HEIGHT_RATIO = 0.5f

        /**
         * Wait before the accessibility focus event is sent after focus is requested on the root.
         */
        private const val ACCESSIBILITY_DELAY_MS = 200L

        /**
         * Keyboard heights below this many pixels count as no keyboard and restore the full
         * content height.
         */
        private const val SOFT_INPUT_HEIGHT_THRESHOLD = 100
    }

    /**
     * Inflated without a parent; init adds the root as this view's only child.
     */
    private val viewBinding = MultitaskingViewContainerBinding.inflate(
        LayoutInflater.from(context),
    )

    private val rootLayout = viewBinding.root
    private val pullBarContainer = viewBinding.pullBarContainer
    private val titleContainer = viewBinding.multitaskingTitleContainer
    private val contentContainer = viewBinding.bottomSheetContentContainer
    private val containerRoot = viewBinding.containerRoot
    private val loadingText = viewBinding.fragmentLoadingText

    /**
     * The sheet content attached now; releaseCallbacks clears it.
     */
    private var multitaskingBottomSheet: IMultitaskingBottomSheet? = null

    /**
     * Handed to the attached sheet so it can query or change the container state; onReset nulls it
     * and setIMultitaskingBottomSheet rebuilds it.
     */
    private var bottomSheetCallback: MultitaskingBottomSheetCallback? = null

    /**
     * Top bar supplied by the sheet; its title is the format argument of every accessibility
     * label.
     */
    private var topBarView: IMultitaskingBottomSheetTopBar? = null

    /**
     * Registered on each top bar; only a reported state of 0 reaches onBottomSheetIdle.
     */
    private var stateChangeListener: BottomSheetStateListener? = null

    /**
     * Notified after the attached sheet on every state change, including transient ones.
     */
    private var containerStateListener: ContainerStateListener? = null

    /**
     * Read once per attach; it can be null when no top bar exists.
     */
    private var topBarTitle: String? = null

    /**
     * Id returned when the action is first registered; setAccessibility replaces the action under
     * this id so actions are not duplicated.
     */
    private var makeFullscreenActionId = 0

    private var hideActionId = 0

    /**
     * While true, the next slide event applies the half-screen size and the loading-hint layout
     * once; every state change sets it back to true.
     */
    private var layoutPending = true

    /**
     * True means the next applyLoadingHintLayout shows the hint, and the content area is shortened
     * by the spacing; it resets on onReset and resetContainerHeight.
     */
    private var loadingHintPending = true

    /**
     * Previous non-positive slide ratio. It starts at -1, and clamped ratios never go below -1, so
     * the first comparison never adds the incremental height.
     */
    private var lastRatio = -1f

    /**
     * Set only on tablets; on phones it stays 0, so the half-screen top is 0 there.
     */
    private var peekHeight = 0

    /**
     * Set by applyConfiguration and cleared after the first settled state handles the meeting
     * layout.
     */
    private var configChanged = false

    /**
     * The root must be a child before setupLayout sizes it. Callbacks and the listener exist
     * before any sheet is attached, and the accessibility action ids are created here once.
     */
    init {
        addView(rootLayout)
        setupLayout()
        initCallbacks()
        initStateListener()
        initAccessibilityActions()
    }

    fun applyConfiguration(config: Configuration) {
        // Consumed by the next settled state in onBottomSheetStateChanged, which then re-runs
        // handleMeetingUI.
        configChanged = true
        // Hides the hint and recomputes the phone/tablet behaviour and peek height for the new
        // configuration. It then returns the container to full screen height, which also re-arms
        // the loading hint.
        setLoadingHintVisibility(false)
        updateSkipCollapsed()
        updatePeekHeight()
        resetContainerHeight()
    }

    fun onSoftInputHeightChanged(height: Int) {
        changeContentContainerSizeWhenSoftInput(height)
    }

    fun isNotHidden(): Boolean {
        return !isHidden()
    }

    /**
     * Width is this container's; height is the root layout's top offset inside it, which is the
     * space above the sheet.
     */
    fun calculateHalfScreenLayoutSize(): Size {
        Logger.i(TAG, "calculateHalfScreenLayoutSize() called")
        val w = width
        val h = rootLayout.top
        return Size(w, h)
    }

    /**
     * Settled states map to an enum value; dragging or settling maps to NONE.
     */
    fun getMultitaskingContainerState(): ZmMultitaskingContainerStateEnum {
        val state = bottomSheetState
        Logger.i(TAG, "getMultitaskingContainerState() called, bottomSheetState = $state")
        return bottomSheetStateToEnum(state)
    }

    override val bottomSheetRootViewGroup: ViewGroup get() = rootLayout

    /**
     * The container height is set to full screen before the base class expands the sheet.
     */
    override fun expandToFullScreen() {
        setContainerSize(ZmMultitaskingContainerStateEnum.FULL_SCREEN)
        super.expandToFullScreen()
    }

    /**
     * The container height is set to screen height minus spacing before the base class opens the
     * sheet.
     */
    override fun openBottomSheet() {
        setContainerSize(ZmMultitaskingContainerStateEnum.HALF_SCREEN)
        super.openBottomSheet()
    }

    override fun onReset() {
        super.onReset()
        releaseCallbacks()
        // setIMultitaskingBottomSheet makes the callbacks again for a sheet attached after a reset.
        bottomSheetCallback = null
        stateChangeListener = null
        containerStateListener = null
        // The loading hint will show again on the next first slide.
        loadingHintPending = true
    }

    fun setIContainerState(listener: ContainerStateListener) {
        // Replaces any earlier listener; only one is kept.
        this.containerStateListener = listener
    }

    /**
     * Detaches the previous sheet and top bar first, recreating callbacks that onReset cleared. A
     * null sheet logs a warning and leaves no top bar, with the title area emptied.
     */
    fun setIMultitaskingBottomSheet(bottomSheet: IMultitaskingBottomSheet?) {
        releaseCallbacks()
        if (bottomSheetCallback == null) initCallbacks()
        if (stateChangeListener == null) initStateListener()
        multitaskingBottomSheet = bottomSheet

        // setCallback returns Unit, so the warning runs only when bottomSheet is null.
        bottomSheet?.setCallback(bottomSheetCallback)
            ?: Logger.w(TAG, "setIMultitaskingBottomSheet() called, mIMultitaskingBottomSheetContentContainer is null")

        // Must run after multitaskingBottomSheet is assigned, because the top bar is read from it.
        initBottomSheetTopBar()

        topBarTitle = topBarView?.topBarTitle
        // Applies the full-screen accessibility labels in full screen, else the half-screen ones,
        // using the title just read from the new top bar.
        setAccessibility(if (isFullScreen()) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * The first slide after each state change sizes the container and the hint once. On tablets,
     * every slide also resizes the meeting area.
     */
    override fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
        if (layoutPending) {
            setContainerSize(ZmMultitaskingContainerStateEnum.HALF_SCREEN)
            applyLoadingHintLayout()
            layoutPending = false
        }

        if (DensityUtil.isTablet(context)) {
            // Offsets are clamped to [-1, 1]. Negative values are between hidden and collapsed,
            // and only these resize anything, because adjustDynamicLayoutSize returns early for
            // positive ratios.
            adjustDynamicLayoutSize(bottomSheet, slideOffset.clampRatio())
        }
    }

    override fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        // Re-arms the one-time layout in onBottomSheetSlide.
        layoutPending = true

        val state = bottomSheetStateToEnum(newState)

        // Full and half screen recompute the container and content heights. Hidden restores the
        // full screen height and re-arms the hint. Dragging or settling (NONE) changes nothing.
        when (state) {
            ZmMultitaskingContainerStateEnum.FULL_SCREEN,
            ZmMultitaskingContainerStateEnum.HALF_SCREEN,
            -> {
                changeContainerSize(state)
                changeContentContainerSize(state)
            }
            ZmMultitaskingContainerStateEnum.HIDDEN -> {
                resetContainerHeight()
            }
            else -> {
                // Do nothing
            }
        }

        // Transient states skip this block, so configChanged survives until the sheet settles.
        if (state != ZmMultitaskingContainerStateEnum.NONE) {
            setAccessibility(newState)

            if (configChanged) {
                handleMeetingUI(bottomSheet, state)
                configChanged = false
            }
        }

        // The top bar, the sheet and the listener are notified for every state, NONE included.
        notifyTopBarStateChanged()
        notifyStateChanged(state)
    }

    /**
     * For example, 1.2 becomes 1, -1.5 becomes -1, and 0.3 is unchanged.
     */
    private fun Float.clampRatio(): Float {
        return when {
            this < -1f -> -1f
            this > 1f -> 1f
            else -> this
        }
    }

    // Bottom sheet states: expanded = full screen, collapsed = half screen, hidden
    private fun bottomSheetStateToEnum(state: Int): ZmMultitaskingContainerStateEnum = when (state) {
        BottomSheetBehavior.STATE_EXPANDED -> ZmMultitaskingContainerStateEnum.FULL_SCREEN
        BottomSheetBehavior.STATE_COLLAPSED -> ZmMultitaskingContainerStateEnum.HALF_SCREEN
        BottomSheetBehavior.STATE_HIDDEN -> ZmMultitaskingContainerStateEnum.HIDDEN
        else -> ZmMultitaskingContainerStateEnum.NONE
    }

    /**
     * Inverse of bottomSheetStateToEnum. NONE fails with IllegalArgumentException, so
     * setContainerState returns false instead of throwing.
     */
    private fun stateToBottomSheetState(state: ZmMultitaskingContainerStateEnum): Result<Int> = when (state) {
        ZmMultitaskingContainerStateEnum.FULL_SCREEN ->
            Result.success(BottomSheetBehavior.STATE_EXPANDED)
        ZmMultitaskingContainerStateEnum.HALF_SCREEN ->
            Result.success(BottomSheetBehavior.STATE_COLLAPSED)
        ZmMultitaskingContainerStateEnum.HIDDEN ->
            Result.success(BottomSheetBehavior.STATE_HIDDEN)
        ZmMultitaskingContainerStateEnum.NONE ->
            Result.failure(IllegalArgumentException("state: $state"))
    }

    /**
     * Full screen gives the whole view height, and half screen gives peekHeight, for example 1300
     * on a 2000 px tablet. Any other state gives 0.
     */
    private fun getBottomSheetTop(): Int {
        return when {
            isFullScreen() -> height
            isHalfScreen() -> peekHeight
            else -> 0
        }
    }

    /**
     * Tablets take the height from MultitaskingLayoutManager; phones use the display height.
     */
    private fun getScreenHeight(): Int = if (DensityUtil.isTablet(context)) {
        MultitaskingLayoutManager.getInstance().fullScreenHeight
    } else {
        DensityUtil.getDisplayHeight(context)
    }

    /**
     * Sheet top minus the pull bar and title heights; for example, 1300 - (40 + 120) = 1140.
     * Before layout, both heights are 0.
     */
    private fun getContentContainerHeight(): Int {
        val titleBarHeight =
            viewBinding.pullBarContainer.height + viewBinding.multitaskingTitleContainer.height
        return getBottomSheetTop() - titleBarHeight
    }

    /**
     * With a 2000 px screen and 24 spacing, this gives 2000 for full screen, 1976 for half screen
     * and 0 otherwise.
     */
    private fun getHeightForState(state: ZmMultitaskingContainerStateEnum): Int {
        val screenHeight = getScreenHeight()
        val spacing = MultitaskingLayoutManager.getInstance().spacing
        return when (state) {
            ZmMultitaskingContainerStateEnum.FULL_SCREEN -> screenHeight
            ZmMultitaskingContainerStateEnum.HALF_SCREEN -> screenHeight - spacing
            else -> 0
        }
    }

    private fun notifyTopBarStateChanged() {
        topBarView?.notifyStateChanged()
    }

    private fun notifyStateChanged(state: ZmMultitaskingContainerStateEnum) {
        multitaskingBottomSheet?.notifyContainerStateChanged(state)
        containerStateListener?.notifyContainerStateChanged(state)
    }

    /**
     * The ratio is only logged; the size comes from the current state.
     */
    private fun adjustLayoutSize(bottomSheet: View, ratio: Float) {
        val size = calculateLayoutSize(bottomSheet, ratio)
        Logger.i(TAG, "adjustLayoutSize() called, calculateLayoutSize = $size")
        MultitaskingLayoutManager.getInstance().setLayoutSize(size)
    }

    private fun adjustDynamicLayoutSize(bottomSheet: View, ratio: Float) {
        if (ratio > 0) {
            return
        }
        val size = calculateDynamicLayoutSize(bottomSheet, ratio)
        Logger.i(TAG, "adjustDynamicLayoutSize() called, calculateLayoutSize = $size")
        MultitaskingLayoutManager.getInstance().setLayoutSize(size)
    }

    /**
     * Half screen gives the meeting the area below the sheet. Hidden gives it the whole screen,
     * then removes the top bar and detaches the sheet. Full screen does nothing.
     */
    private fun handleMeetingUI(bottomSheet: View, state: ZmMultitaskingContainerStateEnum) {
        Logger.i(TAG, "handleMeetingUI() called, state = $state")
        when (state) {
            ZmMultitaskingContainerStateEnum.HALF_SCREEN -> adjustLayoutSize(bottomSheet, 0f)
            ZmMultitaskingContainerStateEnum.HIDDEN -> {
                adjustLayoutSize(bottomSheet, -1f)
                clearTopBar()
            }
            else -> {
                // No action required
            }
        }
    }

    /**
     * Width is unchanged. Height follows the sheet's top, plus the incremental height when the
     * ratio fell since the last call, meaning the sheet is moving toward hidden. For example,
     * lastRatio -0.2 and ratio -0.4 give top + increment.
     */
    private fun calculateDynamicLayoutSize(bottomSheet: View, ratio: Float): Size {
        Logger.i(TAG, "calculateDynamicLayoutSize() called, ratio = $ratio")
        val width = width
        var height = height
        // A positive ratio returns the full view height and leaves lastRatio untouched.
        if (ratio <= 0) {
            val top = bottomSheet.top
            val incrementalHeight = calculateLayoutIncrementalHeight()
            height = if (lastRatio > ratio) {
                top + incrementalHeight
            } else {
                top
            }
            lastRatio = ratio
        }
        return Size(width, height)
    }

    /**
     * The divisor works out to spacing + peekHeight. With a 2000 px screen, spacing 24 and peek
     * 1300: available is 1976 and offset is 676. A top of 1300 gives 0, a top of 0 gives 31200 /
     * 1324 = 23, and a top of 2000 gives -12, because integer division truncates.
     */
    private fun calculateLayoutIncrementalHeight(): Int {
        Logger.i(TAG, "calculateLayoutIncrementalHeight() called")
        val screenHeight = getScreenHeight()
        val spacing = MultitaskingLayoutManager.getInstance().spacing
        val availableHeight = screenHeight - spacing
        val offset = availableHeight - peekHeight
        return (availableHeight - getBottomSheetTop() - offset) * spacing / (screenHeight - offset)
    }

    /**
     * In half screen the meeting area starts one spacing below the sheet top. For example, 2000 -
     * (1300 + 24) = 676. When hidden, the top is 0 and the height is 2000.
     */
    private fun calculateLayoutSize(bottomSheet: View, ratio: Float): Size {
        Logger.i(TAG, "calculateLayoutSize() called, ratio = $ratio")
        val spacing = MultitaskingLayoutManager.getInstance().spacing
        val width = width
        val bottomSheetTop = getBottomSheetTop()
        val top = if (isHalfScreen()) {
            bottomSheetTop + spacing
        } else {
            bottomSheetTop
        }
        val screenHeight = getScreenHeight()
        val height = screenHeight - top
        return Size(width, height)
    }

    /**
     * A tablet in full screen adds the spacing, and this takes precedence. Otherwise a pending
     * loading hint removes it. For example, a base of 1140 with spacing 24 gives 1164 or 1116.
     */
    private fun changeContentContainerSize(state: ZmMultitaskingContainerStateEnum) {
        Logger.i(TAG, "changeContentContainerSize(state: ZmMultitaskingContainerStateEnum) called")
        var height = getContentContainerHeight()
        val spacing = MultitaskingLayoutManager.getInstance().spacing
        height = when {
            DensityUtil.isTablet(context) && state == ZmMultitaskingContainerStateEnum.FULL_SCREEN ->
                height + spacing
            loadingHintPending -> height - spacing
            else -> height
        }
        contentContainer.updateLayoutParams {
            this.height = height
        }
    }

    /**
     * The height is written into the existing params and assigned back, which makes the view
     * request a layout with the new height.
     */
    private fun changeContainerSize(state: ZmMultitaskingContainerStateEnum) {
        Logger.i(TAG, "changeContainerSize(state: ZmMultitaskingContainerStateEnum) called")
        val size = getHeightForState(state)
        layoutParams.apply {
            this.height = size
            this@ZmMultitaskingViewContainer.layoutParams = layoutParams
        }
    }

    /**
     * Unhooks both directions and drops both references; the top bar view stays in titleContainer
     * until clearTopBar removes it.
     */
    private fun releaseCallbacks() {
        multitaskingBottomSheet?.setCallback(null)
        multitaskingBottomSheet = null
        topBarView?.removeStateChangeListener(stateChangeListener)
        topBarView = null
    }

    /**
     * The title area is emptied first, so at most one top bar is shown. The listener and attach
     * run for any non-null top bar, even one that is not a View.
     */
    private fun initBottomSheetTopBar() {
        if (context != null) {
            topBarView = multitaskingBottomSheet?.onGetTopbarView(context)
        } else {
            Logger.w(TAG, "initBottomSheetTopBar() called, context is null")
        }

        titleContainer.removeAllViews()
        val view = topBarView
        if (view is View) {
            titleContainer.addView(view)
        } else {
            Logger.i(TAG, "initBottomSheetTopBar() called, mIMultitaskingBottomSheetTopBar is not View")
        }

        topBarView?.run {
            addStateChangeListener(stateChangeListener)
            attach()
        } ?: Logger.i(TAG, "initBottomSheetTopBar() called, mIMultitaskingBottomSheetTopBar is null")
    }

    /**
     * The sheet sees the container through this object. onHalfScreen recomputes the content height
     * and hides the hint, and onIdle forwards to the base class.
     */
    private fun initCallbacks() {
        bottomSheetCallback = object : MultitaskingBottomSheetCallback {
            override fun getContainerState(): ZmMultitaskingContainerStateEnum {
                return getMultitaskingContainerState()
            }

            override fun setContainerState(state: ZmMultitaskingContainerStateEnum): Boolean {
                val result = stateToBottomSheetState(state)
                if (result.isSuccess) {
                    // isSuccess was checked, so getOrThrow returns the mapped state.
                    setBottomSheetState(result.getOrThrow())
                    return true
                } else {
                    result.exceptionOrNull()?.let {
                        Logger.i(TAG, "Failed to convert state: ${it.message}")
                    }
                    return false
                }
            }

            override fun onHalfScreen() {
                changeContentContainerSize(ZmMultitaskingContainerStateEnum.HALF_SCREEN)
                setLoadingHintVisibility(false)
            }

            override fun onIdle() {
                onBottomSheetIdle()
            }
        }
    }

    private fun initStateListener() {
        stateChangeListener = object : BottomSheetStateListener {
            override fun onStateChanged(state: Int) {
                if (state == 0) {
                    onBottomSheetIdle()
                }
            }
        }
    }

    /**
     * Both actions start with the participants label, and the returned ids let setAccessibility
     * later swap in title-based labels.
     */
    private fun initAccessibilityActions() {
        val participantsLabel = context.getString(R.string.zm_lbl_participants)
        makeFullscreenActionId = ViewCompat.addAccessibilityAction(
            pullBarContainer,
            context.getString(R.string.zm_ax_multitasking_container_make_fullscreen_553564, participantsLabel),
            createSetStateCommand(BottomSheetBehavior.STATE_EXPANDED)
        )
        hideActionId = ViewCompat.addAccessibilityAction(
            pullBarContainer,
            context.getString(R.string.zm_ax_multitasking_container_hide_553564, participantsLabel),
            createSetStateCommand(BottomSheetBehavior.STATE_HIDDEN)
        )
    }

    private fun setupLayout() {
        updatePeekHeight()
        updateSkipCollapsed()
        // The hint stays hidden until the first slide that finds loadingHintPending set.
        setLoadingHintVisibility(false)
    }

    /**
     * Ignores the view and arguments and always reports the action as handled.
     */
    private fun createSetStateCommand(newState: Int): AccessibilityViewCommand {
        return AccessibilityViewCommand { _, _ ->
            setBottomSheetState(newState)
            true
        }
    }

    private fun replaceAccessibilityAction(view: View, actionId: Int, label: String, newState: Int) {
        // An action built from just the id identifies the registered action to replace with the
        // new label and command.
        ViewCompat.replaceAccessibilityAction(
            view,
            AccessibilityActionCompat(actionId, null),
            label,
            createSetStateCommand(newState)
        )
    }

    /**
     * Does nothing when accessibility is off. Collapsed offers make-fullscreen and hide. Expanded
     * keeps the same action id but relabels it to make-halfscreen and sets the collapsed state.
     * Other states are ignored.
     */
    private fun setAccessibility(bottomSheetState: Int) {
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }

        when (bottomSheetState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                val halfLabel = context.getString(
                    R.string.zm_ax_multitasking_container_expanded_halfscreen_state_553564
                )
                val multitaskingLabel = context.getString(
                    R.string.zm_ax_multitasking_container_multitasking_mode_553564,
                    topBarTitle
                )
                rootLayout.contentDescription = "$halfLabel, $multitaskingLabel"
                requestRootAccessibilityFocus()
                replaceAccessibilityAction(
                    pullBarContainer,
                    makeFullscreenActionId,
                    context.getString(
                        R.string.zm_ax_multitasking_container_make_fullscreen_553564,
                        topBarTitle
                    ),
                    BottomSheetBehavior.STATE_EXPANDED
                )
                replaceAccessibilityAction(
                    pullBarContainer,
                    hideActionId,
                    context.getString(R.string.zm_ax_multitasking_container_hide_553564, topBarTitle),
                    BottomSheetBehavior.STATE_HIDDEN
                )
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                val fullLabel = context.getString(
                    R.string.zm_ax_multitasking_container_expanded_fullscreen_state_553564
                )
                val multitaskingLabel = context.getString(
                    R.string.zm_ax_multitasking_container_multitasking_mode_553564,
                    topBarTitle
                )
                rootLayout.contentDescription = "$fullLabel, $multitaskingLabel"
                requestRootAccessibilityFocus()
                replaceAccessibilityAction(
                    pullBarContainer,
                    makeFullscreenActionId,
                    context.getString(
                        R.string.zm_ax_multitasking_container_make_halfscreen_553564,
                        topBarTitle
                    ),
                    BottomSheetBehavior.STATE_COLLAPSED
                )
                replaceAccessibilityAction(
                    pullBarContainer,
                    hideActionId,
                    context.getString(R.string.zm_ax_multitasking_container_hide_553564, topBarTitle),
                    BottomSheetBehavior.STATE_HIDDEN
                )
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                // The description is cleared and the hidden state is announced, instead of moving
                // focus.
                rootLayout.contentDescription = ""
                AccessibilityUtils.announce(rootLayout, R.string.zm_ax_multitasking_container_hidden_state_504642)
            }
        }
    }

    private fun setContainerSize(state: ZmMultitaskingContainerStateEnum) {
        changeContainerSize(state)
    }

    /**
     * With content 1140, a keyboard of 800 and spacing 24: half screen gives 364, full screen
     * gives 340, and a keyboard of 50 restores 1140.
     */
    private fun changeContentContainerSizeWhenSoftInput(height: Int) {
        Logger.i("TAG", "changeContentContainerSizeWhenSoftInput() called, height = $height")
        val spacing = MultitaskingLayoutManager.getInstance().spacing
        contentContainer.updateLayoutParams {
            val newHeight: Int = when {
                height < SOFT_INPUT_HEIGHT_THRESHOLD -> getContentContainerHeight()
                isHalfScreen() -> getContentContainerHeight() - height + spacing
                else -> getContentContainerHeight() - height
            }
            this.height = newHeight
        }
    }

    private fun setLoadingHintVisibility(isVisible: Boolean) {
        // GONE also frees the hint's space in the layout.
        loadingText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The hint height is updated on every call, but it is shown only once per pending cycle.
     */
    private fun applyLoadingHintLayout() {
        loadingText.updateLayoutParams {
            this.height = (LOADING_HINT_HEIGHT_RATIO * getScreenHeight()).toInt()
        }
        if (loadingHintPending) {
            setLoadingHintVisibility(true)
            loadingHintPending = false
        }
    }

    private fun clearTopBar() {
        titleContainer.removeAllViews()
        releaseCallbacks()
    }

    /**
     * The container goes back to the screen height, and the loading hint is re-armed for the next
     * open.
     */
    private fun resetContainerHeight() {
        layoutParams.apply {
            height = getScreenHeight()
            this@ZmMultitaskingViewContainer.layoutParams = layoutParams
        }
        loadingHintPending = true
    }

    private fun requestRootAccessibilityFocus() {
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }
        rootLayout.apply {
            // In touch mode, requestFocus succeeds only for views focusable in touch mode.
            isFocusableInTouchMode = true
            requestFocus()
            AccessibilityUtils.sendFocusEventDelayed(this, ACCESSIBILITY_DELAY_MS)
        }
    }

    /**
     * Phones keep the previous peekHeight and leave the base peek height unchanged.
     */
    private fun updatePeekHeight() {
        if (DensityUtil.isTablet(context)) {
            peekHeight = (PEEK_HEIGHT_RATIO * getScreenHeight()).toInt()
            setPeekHeight(peekHeight)
        }
    }

    private fun updateSkipCollapsed() {
        val isPhone = !DensityUtil.isTablet(context)
        // Passes true on phones and false on tablets.
        setSkipCollapsed(isPhone)
    }

}
