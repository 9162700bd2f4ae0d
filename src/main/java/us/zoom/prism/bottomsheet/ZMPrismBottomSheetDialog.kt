package us.zoom.prism.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import us.zoom.prism.R
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar
import us.zoom.proguard.AccessibilityStrings
import us.zoom.proguard.ActivityResolver
import us.zoom.proguard.BottomSheetDialogBinding
import us.zoom.proguard.DefaultAccessibilityStrings
import us.zoom.proguard.ViewCompatHelper

open class ZMPrismBottomSheetDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
) : BottomSheetDialog(context, resolveThemeStyle(context, themeResId)) {

    var rootLayout: LinearLayout

    val dragHandleView: ZMPrismBottomSheetDragHandleView
    val toolbar: ZMPrismFullScreenDialogToolbar
    val container: FrameLayout

    private var backgroundDrawable: Drawable? = null
    private var tintList: ColorStateList? = null

    /**
     * The [AccessibilityStrings] used for accessibility announcements.
     * If not set, they default to [DefaultAccessibilityStrings].
     */
    var accessibilityStrings: AccessibilityStrings = DefaultAccessibilityStrings(context)
    private val accessibilityManager: AccessibilityManager? =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

    private var dragHandleVisible: Boolean = true

    /**
     * The content sizing mode that controls drag-to-expand behavior.
     *
     * Mode `0` sizes the sheet by [sheetHeight].
     * Mode `1` makes the sheet fill the screen and swaps the drag handle
     * for the toolbar once the sheet is expanded.
     * Default is `0`.
     */
    @ContentMode
    var contentMode: Int = 0
        set(value) {
            // Skips re-applying the layout height when the mode is unchanged.
            if (field == value) return
            field = value
            applyContentMode()
        }

    /**
     * The height of the sheet, applied while [contentMode] is `0`.
     * Default is [WRAP_CONTENT].
     */
    var sheetHeight: Int = WRAP_CONTENT
        set(value) {
            field = value
            // In mode 1 the value is only stored. It takes effect when contentMode returns to 0
            // and applyContentMode runs.
            if (contentMode == 0) updateSheetHeight()
        }

    private var peekHeightFromContent: Boolean = false
    private var windowInsets: WindowInsetsCompat? = null

    companion object {
        const val WRAP_CONTENT = -2
        const val FULL_HEIGHT = -1

        private val DEFAULT_THEME_ATTR = R.attr.ZMPrismBottomSheetDialogTheme
        private val DEFAULT_THEME_STYLE = R.style.ZMPrismBottomSheetDialog_Modal_EdgeToEdge

        private const val ANIMATION_DURATION = 200L

        private fun resolveThemeStyle(context: Context, themeResId: Int): Int {
            if (themeResId != 0) return themeResId

            val outValue = TypedValue()
            val resolved = context.theme.resolveAttribute(DEFAULT_THEME_ATTR, outValue, true)
            return if (resolved) outValue.resourceId else DEFAULT_THEME_STYLE
        }

        /** Copies the root layout's current height into the peek height (posted after a layout pass). */
        @JvmStatic
        fun onDispatch(dialog: ZMPrismBottomSheetDialog) {
            dialog.behavior.peekHeight = dialog.rootLayout.height
        }

        /** One frame of the handle growing toward the toolbar (see animateDragHandleOut). */
        fun updateHandleHeight(dialog: ZMPrismBottomSheetDialog, baseHeight: Int, heightDiff: Ref.IntRef, animation: ValueAnimator) {
            val lp = dialog.dragHandleView.layoutParams
            lp.height = (baseHeight + animation.animatedFraction * heightDiff.element).toInt()
            dialog.dragHandleView.layoutParams = lp
            dialog.dragHandleView.visibility = View.INVISIBLE
        }
    }

    init {
        val binding = BottomSheetDialogBinding.inflate(layoutInflater)
        rootLayout = binding.root
        dragHandleView = binding.dragHandleView
        toolbar = binding.toolBar
        container = binding.container

        toolbar.btnClose.setOnClickListener { dismiss() }
        toolbar.btnConfirm.visibility = View.GONE
        // dragHandleVisible is still true here, so the handle always starts VISIBLE.
        dragHandleView.visibility = if (dragHandleVisible) View.VISIBLE else View.INVISIBLE

        // Insets can arrive after setContentView. The listener stores them and re-applies the
        // content mode, so a full-height sheet is recomputed with them.
        setupWindowInsetsListener()

        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // HIDDEN is skipped here because dismiss() announces it itself.
                    if (newState != BottomSheetBehavior.STATE_HIDDEN) {
                        announceSheetState(newState)
                    }

                    // Only mode 1 swaps the drag handle for the toolbar. Mode 0 keeps the handle
                    // in every state.
                    if (contentMode != 1) return

                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Dragging stays disabled while expanded in mode 1. collapseSheet()
                            // turns it back on.
                            behavior.isDraggable = false
                            animateDragHandleOut()
                        }

                        else -> {
                            // Any non-expanded state puts the handle back, honouring
                            // isDragHandleVisible, and hides the toolbar again.
                            dragHandleView.visibility = if (dragHandleVisible) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                            toolbar.visibility = View.GONE
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )

        window?.navigationBarColor = Color.TRANSPARENT
    }

    override fun setContentView(layoutResId: Int) {
        // The dialog's content is always rootLayout. The caller's view goes into container. The
        // height is applied afterwards, once rootLayout has layout params.
        super.setContentView(inflateContent(layoutResId, null, null))
        applyContentMode()
    }

    override fun setContentView(view: View) {
        super.setContentView(inflateContent(0, view, null))
        applyContentMode()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(inflateContent(0, view, params))
        applyContentMode()
    }

    private fun inflateContent(
        layoutResId: Int,
        content: View?,
        params: ViewGroup.LayoutParams?,
    ): LinearLayout {
        // Each setContentView call replaces the previous content instead of stacking it.
        container.removeAllViews()

        // A layout id is used only when no view is given. With neither, container is left empty.
        val view = if (layoutResId != 0 && content == null) {
            layoutInflater.inflate(layoutResId, container, false)
        } else {
            content
        }

        view?.let {
            if (params == null) container.addView(it) else container.addView(it, params)
        }

        return rootLayout
    }

    /**
     * Applies layout height based on [contentMode].
     */
    private fun applyContentMode() {
        when (contentMode) {
            0 -> updateSheetHeight()
            1 -> applyFullHeight()
        }
    }

    /**
     * Sets the root layout height to the full available screen height.
     */
    private fun applyFullHeight() {
        // Layout params are null until rootLayout has a parent, so this is a no-op before
        // setContentView. It runs again later from there or from the insets listener.
        val lp = rootLayout.layoutParams ?: return
        lp.height = computeFullHeight()
        rootLayout.layoutParams = lp
    }

    /**
     * Sets the root layout height from [sheetHeight]. When [usePeekHeightFromContent]
     * is enabled, the peek height is synced to the root layout after layout.
     */
    private fun updateSheetHeight() {
        val lp = rootLayout.layoutParams ?: return
        // FULL_HEIGHT (-1) is turned into pixels. WRAP_CONTENT (-2) equals
        // ViewGroup.LayoutParams.WRAP_CONTENT and passes through unchanged. Positive values are
        // pixels.
        lp.height = if (sheetHeight == FULL_HEIGHT) computeFullHeight() else sheetHeight
        rootLayout.layoutParams = lp

        if (peekHeightFromContent) {
            // Posted so the height is read after the next layout pass has measured rootLayout.
            rootLayout.post(BottomSheetDispatchRunnable(this, 0))
        }
    }

    private fun setupWindowInsetsListener() {
        window?.decorView?.let { view ->
            ViewCompatHelper.setOnApplyWindowInsetsListener(view) { v, insets, initialPadding ->
                ViewCompat.onApplyWindowInsets(v, insets)

                // Kept for computeFullHeight, which reads it on every later call.
                windowInsets = insets

                applyContentMode()
            }
        }
    }

    /**
     * Computes the full available screen height in pixels,
     * adding the stored system window insets when available.
     * If insets are not yet available, returns the raw display height.
     */
    private fun computeFullHeight(): Int {
        // Without an activity reachable from the context, the full height is 0.
        val currentActivity = ActivityResolver.findActivity(context) ?: return 0

        val displayMetrics = DisplayMetrics()
        val display = currentActivity.windowManager.defaultDisplay
        display.getMetrics(displayMetrics)

        // Example: heightPixels 2000 plus 80 and 50 from the stored insets gives 2130.
        var availableHeight = displayMetrics.heightPixels

        val insets = windowInsets
        if (insets != null) {
            availableHeight += insets.systemWindowInsetTop
            availableHeight += insets.systemWindowInsetBottom
        }

        return availableHeight
    }

    /**
     * Controls whether the drag handle is visible.
     * Default is `true`.
     *
     * @see ZMPrismBottomSheetDragHandleView
     */
    var isDragHandleVisible: Boolean
        get() = dragHandleVisible
        set(value) {
            dragHandleVisible = value
            dragHandleView.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    /**
     * When enabled, the peek height is synced to the root layout's height.
     * Default is `false`.
     */
    var usePeekHeightFromContent: Boolean
        get() = peekHeightFromContent
        set(value) {
            // Either change posts a one-time copy of the current height into peekHeight.
            if (peekHeightFromContent != value) {
                peekHeightFromContent = value
                rootLayout.post(BottomSheetDispatchRunnable(this, 0))
            }
        }

    /**
     * Grows the drag handle to the toolbar's height, then swaps the drag handle for the toolbar.
     */
    private fun animateDragHandleOut() {
        // Read before the animation starts; it is restored at the end.
        val startHeight: Int = dragHandleView.measuredHeight
        var deltaHeight = 0f

        ValueAnimator().apply {
            duration = ANIMATION_DURATION
            setFloatValues(0f, 1f)
            addUpdateListener { animator ->
                dragHandleView.layoutParams.let {
                    it.height = (startHeight + animator.animatedFraction * deltaHeight).toInt()
                    dragHandleView.layoutParams = it
                    // The handle keeps taking space while it grows, but is not drawn.
                    dragHandleView.visibility = View.INVISIBLE
                }
            }
            addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            // A spec of 0 is UNSPECIFIED, so the toolbar reports its natural
                            // height even while GONE. Example: handle 48, toolbar 56 gives a delta
                            // of 8, and height 52 at fraction 0.5.
                            toolbar.measure(0, 0)
                            deltaHeight = (toolbar.measuredHeight - startHeight).toFloat()
                        }

                        override fun onAnimationEnd(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    }
            )
            addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            dragHandleView.visibility = View.GONE
                            toolbar.visibility = View.VISIBLE
                            dragHandleView.layoutParams.let {
                                // Restores the original height so the handle reappears at its
                                // normal size when the sheet leaves EXPANDED.
                                it.height = startHeight
                                dragHandleView.layoutParams = it
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    }
            )

            start()
        }
    }

    /**
     * Sets the [ColorStateList] used to tint the background drawable.
     * This is the base method responsible for applying tint to the dialog's background.
     * Default is `null`.
     *
     * @param tintList The [ColorStateList] to apply.
     */
    fun setTintList(tintList: ColorStateList?) {
        this.tintList = tintList
        // Until the first global layout captures the drawable this only stores the tint. The
        // layout listener applies it then.
        backgroundDrawable?.setTintList(tintList)
    }

    /**
     * Sets the [ColorStateList] to apply as a background tint on the dialog.
     * This is a convenience overload of [`setTintList(tintList)`][ZMPrismBottomSheetDialog.setTintList].
     * Default is `null`.
     *
     * @param color to apply as background tint.
     */
    fun setTint(@ColorInt color: Int) {
        // One color is used for every state.
        this.setTintList(tintList = ColorStateList.valueOf(color))
    }

    /**
     * Announces a message for accessibility purposes.
     * Emits a [AccessibilityEvent.TYPE_ANNOUNCEMENT] event via the system accessibility service.
     *
     * @param state the state of the bottomsheet to be announced by an accessibility service.
     */
    private fun announceSheetState(@BottomSheetBehavior.State state: Int) {
        // Nothing is announced before show() or after dismissal. dismiss() therefore announces
        // before calling super.
        if (!isShowing) return
        val accessibility = accessibilityManager ?: return
        if (!accessibility.isEnabled) return

        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        // Dragging, settling and other states produce no announcement; the obtained event is not
        // sent.
        when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> event.text.add(accessibilityStrings.expanded())
            BottomSheetBehavior.STATE_COLLAPSED -> event.text.add(accessibilityStrings.collapsed())
            BottomSheetBehavior.STATE_HIDDEN -> event.text.add(accessibilityStrings.hidden())
            BottomSheetBehavior.STATE_HALF_EXPANDED -> event.text.add(accessibilityStrings.halfExpanded())
            else -> return
        }

        accessibility.sendAccessibilityEvent(event)
    }

    override fun dismiss() {
        announceSheetState(BottomSheetBehavior.STATE_HIDDEN)
        super.dismiss()

        // Resets draggability and state so the next show() starts collapsed and draggable, even
        // after mode 1 locked dragging.
        collapseSheet()
    }

    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Already captured: just unregister.
                    if (backgroundDrawable != null) {
                        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        return
                    }

                    // The bottom sheet view may not exist on early layouts. The listener stays
                    // registered until it does.
                    val bottomSheet =
                            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                                    ?: return

                    backgroundDrawable = bottomSheet.background
                    // Applies a tint set before the drawable was captured.
                    tintList?.let { backgroundDrawable?.setTintList(it) }

                    window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered per attach and removed on detach, so the capture can retry after a re-show.
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    fun collapseSheet() {
        behavior.isDraggable = true
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
