/*
 * Hosts a draggable bottom sheet inside a CoordinatorLayout and leaves subclasses to name the
 * child that acts as the sheet and to react to its movement. A custom behavior is built at
 * construction, starts hidden and hideable, and gets a callback right away. After the XML children
 * are inflated, the behavior is attached to that child's layout params. Each state change and
 * slide is logged and then passed to the abstract hooks. The open, expand, close and setter
 * methods all act on the behavior, and the boolean queries read its state back.
 */
package us.zoom.meeting.multitasking.controller.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import us.zoom.proguard.Logger

abstract class AbsMultitaskingBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AbsMultitaskingBottomSheet"
        /**
         * Initial peek height in pixels, which is the visible height of the sheet while collapsed,
         * the state openBottomSheet moves to.
         */
        private const val PEEK_HEIGHT = 800
    }

    /**
     * Starts hidden so nothing shows until it is opened, and Int.MAX_VALUE removes the width cap
     * so the sheet can span the full layout.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<ViewGroup> = ZmMultitaskingBottomSheetBehavior<ViewGroup>().apply {
        setPeekHeight(PEEK_HEIGHT, true)
        isHideable = true
        setMaxWidth(Int.MAX_VALUE)
        state = BottomSheetBehavior.STATE_HIDDEN
    }

    val bottomSheetState: Int
        get() = bottomSheetBehavior.state

    fun getPeekHeight(): Int = bottomSheetBehavior.peekHeight

    /**
     * Declared before the init block so it already exists when init registers it; onReset removes
     * this same instance, so the reference has to be kept.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = createBottomSheetCallback()

    /**
     * Must carry CoordinatorLayout layout params, as a direct child of this layout does, or the
     * cast in updateBottomSheetLayoutParams throws. It is first read after inflation, so a
     * subclass may look it up among the inflated children.
     */
    abstract val bottomSheetRootViewGroup: ViewGroup

    init {
        Logger.d(TAG,"init called")
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * onFinishInflate() 是一个在Android View中被调用的方法，它在视图类的所有子视图都被解析完成后被自动调用。
     * 具体来说，onFinishInflate() 是在XML布局文件中定义的视图的所有子视图都被解析完成后被调用的。
     * 这个方法在视图的构造函数之后被调用，因此你可以在这个方法中执行一些初始化操作，例如设置视图的属性或添加监听器。
     * 需要注意的是，onFinishInflate() 只在XML布局文件中的视图被解析时调用，而在代码中创建的视图不会调用该方法。
     * 如果要在代码中创建的视图中执行初始化操作，可以通过调用 View 类的其他方法来完成。
     */
    override fun onFinishInflate() {
        Logger.d(TAG,"onFinishInflate() called")
        super.onFinishInflate()
        // This is the only place the behavior is attached to the sheet child, so until it runs the
        // behavior has no view to move.
        updateBottomSheetLayoutParams()
    }

    private fun updateBottomSheetLayoutParams() {
        val rootViewGroup = bottomSheetRootViewGroup
        // Assigning the params back, not only changing them, makes the view request a new layout
        // so the behavior takes effect.
        rootViewGroup.layoutParams = (rootViewGroup.layoutParams as LayoutParams).apply {
            behavior = bottomSheetBehavior
        }
    }

    /**
     * Both events pass through logging wrappers to the abstract hooks, so subclasses see each
     * change the behavior reports until onReset removes the callback.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {

        return object : BottomSheetBehavior.BottomSheetCallback() {

            /**
             * 这个方法是当 BottomSheet 的状态发生变化时会被调用，
             * 包括拖动、松开、折叠、展开等状态的变化。在这个方法中，
             * 你可以根据 BottomSheet 的新状态来做出相应的反应，例如改变界面的显示内容或改变 BottomSheet 的高度等。
             */
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                handleBottomSheetStateChanged(bottomSheet, newState)
            }

            /**
             * 这个方法是当 BottomSheet 拖动时会被调用，
             * 包括拖动过程中的偏移量等信息。在这个方法中，
             * 你可以根据 BottomSheet 的当前位置来做出相应的反应，例如实时更新界面的显示内容。
             */
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                handleBottomSheetSlide(bottomSheet, slideOffset)
            }
        }
    }

    private fun handleBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        Logger.d(TAG,"handleBottomSheetStateChanged() called, bottomSheet = $bottomSheet, newState = $newState")
        onBottomSheetStateChanged(bottomSheet, newState)
    }

    private fun handleBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
        Logger.d(TAG,"handleBottomSheetSlide() called, bottomSheet = $bottomSheet, slideOffset = $slideOffset")
        onBottomSheetSlide(bottomSheet, slideOffset)
    }

    /**
     * 当 BottomSheet 拖动时回调
     */
    abstract fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float)

    /**
     * 当 BottomSheet 状态变化时回调
     */
    abstract fun onBottomSheetStateChanged(bottomSheet: View, newState: Int)

    /**
     * Called when the sheet's content reports it is idle; does nothing unless overridden.
     */
    open fun onBottomSheetIdle() {}

    /**
     * 将 BottomSheet 打开
     */
    open fun openBottomSheet() {
        Logger.d(TAG,"openBottomSheet() called")
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * 将 BottomSheet 展开至全屏
     */
    open fun expandToFullScreen() {
        Logger.d(TAG,"expandToFullScreen() called")
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * 将 BottomSheet 关闭
     */
    fun closeBottomSheet() {
        Logger.d(TAG,"closeBottomSheet() called")
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Goes through the open method, so a subclass override of openBottomSheet also changes what
     * this does.
     */
    fun openSheet() = openBottomSheet()

    open fun onReset() {
        Logger.d(TAG,"onReset() called")
        // The callback is removed before hiding, so the hide below is not reported to the subclass
        // hooks, and nothing in this class adds it again.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        // 关闭 bottomsheet
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun isFullScreen(): Boolean {
        return bottomSheetState == BottomSheetBehavior.STATE_EXPANDED
    }

    fun isHalfScreen(): Boolean {
        return bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED
    }

    fun isHidden(): Boolean {
        return bottomSheetState == BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Half-expanded counts as neither state, so this returns false for it, just as for hidden,
     * dragging or settling.
     */
    fun isExpandedOrCollapsed(): Boolean {
        return isHalfScreen() || isFullScreen()
    }

    fun setBottomSheetState(state: Int) {
        // Values outside the listed states, such as dragging and settling, which the behavior
        // refuses with an exception, are logged and ignored instead of reaching the behavior.
        if (isValidState(state)) {
            bottomSheetBehavior.state = state
            Logger.d(TAG,"setBottomSheetState(state: Int) called, state = $state")
        } else {
            Logger.e(TAG, "setBottomSheetState(state: Int) called with invalid state: $state")
        }
    }

    fun setPeekHeight(peekHeight: Int) {
        Logger.d(TAG,"setPeekHeight() called")
        // Unlike the initial value, this setter changes the height without animating.
        bottomSheetBehavior.peekHeight = peekHeight
    }

    private fun isValidState(state: Int): Boolean {
        return state in listOf(
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.STATE_HIDDEN,
            BottomSheetBehavior.STATE_HALF_EXPANDED
        )
    }

    fun setSkipCollapsed(skip: Boolean) {
        Logger.d(TAG,"setSkipCollapsed() called")
        // When true, a sheet that has been expanded goes straight to hidden when dismissed and
        // does not stop at the peek height.
        bottomSheetBehavior.skipCollapsed = skip
    }

}
