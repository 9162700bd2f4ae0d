/*
 * Hosts content in a FrameLayout that is added straight to the WindowManager as a floating window,
 * and serves as its own LifecycleOwner. View callbacks drive the lifecycle: attaching moves it to
 * STARTED, window visibility moves it between RESUMED and CREATED, and detaching moves it to
 * DESTROYED. showWindow and hideWindow add and remove the view using the lateinit windowManager
 * and windowParams, and isShowing guards both calls. Touches go to gestureDetector when one is
 * set; its result is returned as is, and super handles the event only when the event or the
 * detector is null.
 */
package floating.window

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import us.zoom.libtools.helper.ZmGestureDetector
import us.zoom.proguard.Logger
import us.zoom.proguard.OverlayController

@StabilityInferred(parameters = 0)
abstract class AbsFloatingWindow(context: Context) : FrameLayout(context), LifecycleOwner, OverlayController.Listener {

    // Lifecycle — lazily initialized at first access
    private val lifecycleRegistryLazy = lazy(LifecycleRegistryFactory(this))
    /**
     * Every lifecycle call goes through this getter, so there is one registry, created on first
     * use with this window as its owner.
     */
    private val lifecycleRegistry get() = lifecycleRegistryLazy.value

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    protected lateinit var windowParams: WindowManager.LayoutParams
    protected lateinit var windowManager: WindowManager
    var overlayController: OverlayController? = null
    var isShowing = false

    var gestureDetector: ZmGestureDetector? = null

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setting CREATED and then STARTED makes observers receive ON_CREATE and then ON_START,
        // which leaves the lifecycle at STARTED while the window is attached.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        Logger.log("AbsFloatingWindow", "onAttachedToWindow() called, lifecycle currentState=${lifecycleRegistry.currentState}")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Observers receive the remaining down events through ON_DESTROY, for example ON_PAUSE,
        // ON_STOP and ON_DESTROY when coming from RESUMED.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        Logger.log("AbsFloatingWindow", "onDetachedFromWindow() called, lifecycle currentState=${lifecycleRegistry.currentState}")
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            View.VISIBLE -> {
                // From STARTED or CREATED this moves the state to RESUMED.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                Logger.log("AbsFloatingWindow", "onWindowVisibilityChanged() called, visibility=$visibility, lifecycle currentState=${lifecycleRegistry.currentState}")
            }

            View.INVISIBLE,
            View.GONE -> {
                // Pause is handled before stop, so a RESUMED lifecycle steps down to STARTED and
                // then to CREATED.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                Logger.log("AbsFloatingWindow", "onWindowVisibilityChanged() called, visibility=$visibility, lifecycle currentState=${lifecycleRegistry.currentState}")
            }
        }
    }

    // ── Touch ───────────────────────────────────────────────────────────────

    override fun onTouchEvent(event: MotionEvent?): Boolean =
        event?.let { gestureDetector?.onTouchEvent(it) } ?: super.onTouchEvent(event)

    // ── Show / hide ────────────────────────────────────────────────────────────

    fun showWindow() {
        Logger.log("AbsFloatingWindow", "showWindow() called, isShowing=$isShowing")
        // WindowManager throws if a view that is already added is added again, so repeat calls
        // return here.
        if (isShowing) return
        // Both lateinit fields must be assigned before this point, or the access throws
        // UninitializedPropertyAccessException.
        windowManager.addView(this, windowParams)
        // The flag is set only after addView returns, so it stays false if addView throws.
        isShowing = true
    }

    fun hideWindow() {
        Logger.log("AbsFloatingWindow", "hideWindow() called, isShowing=$isShowing")
        if (!isShowing) return
        // removeViewImmediate detaches the view before it returns, so the lifecycle is already
        // DESTROYED when hideWindow finishes.
        windowManager.removeViewImmediate(this)
        isShowing = false
    }

    // ── Measure / layout ───────────────────────────────────────────────────────
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.log("AbsFloatingWindow", "onMeasure() called")
        // The parent's mode is kept but the size is replaced. For example, AT_MOST 1080 becomes
        // AT_MOST 5000 and EXACTLY 720 becomes EXACTLY 5000, while UNSPECIFIED ignores the size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(5000, MeasureSpec.getMode(widthMeasureSpec)),
            MeasureSpec.makeMeasureSpec(5000, MeasureSpec.getMode(heightMeasureSpec))
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        Logger.log("AbsFloatingWindow", "onLayout() called")
        super.onLayout(changed, left, top, right, bottom)
    }
}
