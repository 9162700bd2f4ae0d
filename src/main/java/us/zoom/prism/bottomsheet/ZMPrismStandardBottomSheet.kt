/*
 * A LinearLayout that serves as a standard bottom sheet: it stacks a drag handle above a toolbar
 * whose confirm button is hidden, and it follows a BottomSheetBehavior passed to attachBehavior.
 * Every state change goes through one callback. That callback enables or disables the back
 * callback, sends an accessibility announcement and, when expandedStyle is 1, swaps the handle for
 * the toolbar. Expanding runs an animation that flattens the top corners and grows the handle to
 * the toolbar's height. Leaving the expanded state puts back the shape stored in shapeAppearance.
 * The back handlers and collapse act on the behavior, so they do nothing until attachBehavior has
 * run.
 */
package us.zoom.prism.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar
import us.zoom.proguard.AccessibilityStrings
import us.zoom.proguard.DefaultAccessibilityStrings
import us.zoom.proguard.StandardBottomSheetBinding

class ZMPrismStandardBottomSheet @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0,
) : LinearLayout(
  context,
  attributeSet,
  defStyleAttr,
  defStyleRes
) {

  companion object {
    /** Keeps the first MaterialShapeDrawable background's shape (run on each global layout). */
    @JvmStatic
    fun rememberOriginalShapeAppearance(sheet: ZMPrismStandardBottomSheet) {
      // Only the first capture counts, so later layouts, taken after the animation has flattened
      // the corners, cannot overwrite the rounded shape that gets restored.
      if (sheet.shapeAppearance == null) {
        val drawable = sheet.background
        // With any other background nothing is stored, and both the corner animation and the
        // restore are skipped.
        if (drawable is MaterialShapeDrawable) {
          sheet.shapeAppearance = drawable.shapeAppearanceModel
        }
      }
    }
  }

  /**
   * Null until attachBehavior; every use goes through ?. so calls made before then are ignored.
   */
  private var behavior: BottomSheetBehavior<out View>? = null

  private var shapeAppearance: ShapeAppearanceModel? = null

  /**
   * INVISIBLE rather than GONE, so the handle keeps its space in the layout.
   */
  var showDragHandleView: Boolean = true
    set(value) {
      field = value
      dragHandleView.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

  /**
   * Supplies the text that announceStateChange sends for each settled state.
   */
  var stateAnnouncement: AccessibilityStrings = DefaultAccessibilityStrings(context)

  /**
   * 1: when expanded, the drag handle gives way to the toolbar.
   * Any other value keeps the drag handle.
   */
  var expandedStyle: Int = 0

  /**
   * May be null, in which case no announcements are sent.
   */
  private val accessibilityManager: AccessibilityManager? =
      context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

  val backPressedCallback = object : OnBackPressedCallback(false) {
    // Created disabled; updateBackCallbackEnabled turns it on only while the sheet is expanded or
    // half expanded. Each handler forwards the predictive-back step to the behavior.
    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
      behavior?.updateBackProgress(backEvent)
    }

    override fun handleOnBackPressed() {
      behavior?.handleBackInvoked()
    }

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
      behavior?.startBackProgress(backEvent)
    }

    override fun handleOnBackCancelled() {
      behavior?.cancelBackProgress()
    }
  }

  val toolbar: ZMPrismFullScreenDialogToolbar

  val dragHandleView: ZMPrismBottomSheetDragHandleView

  private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback

  init {
    orientation = VERTICAL

    // Passing this as the root attaches the inflated children straight to the sheet.
    val binding = StandardBottomSheetBinding.inflate(LayoutInflater.from(context), this)
    toolbar = binding.toolBar
    toolbar.btnConfirm.isVisible = false

    dragHandleView = binding.dragHandleView
    // A property initializer does not run the setter, so the initial visibility is applied here,
    // after dragHandleView has been assigned.
    dragHandleView.visibility = if (showDragHandleView) View.VISIBLE else View.INVISIBLE

    // Built once, so every behavior passed to attachBehavior gets the same callback instance.
    bottomSheetCallback = createBottomSheetCallback()

    // Remember the original shape so it can be restored after the top corners were flattened.
    viewTreeObserver.addOnGlobalLayoutListener(BottomSheetLayoutListener(this, 0))

    // Accessibility services skip the container itself; its children stay reachable.
    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
  }

  private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
    return object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        updateBackCallbackEnabled(state = newState)
        announceStateChange(newState)

        // Any other expandedStyle keeps the drag handle, so no swap happens.
        if (expandedStyle != 1) return

        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
          // Dragging stays off while the toolbar is shown. Leaving the expanded state turns it
          // back on.
          behavior?.isDraggable = false
          // Dragging is turned off first so the user cannot drag the sheet while the handle turns
          // into the toolbar.
          animateDragHandleToToolbar()
        } else {
          behavior?.isDraggable = true
          // Rounds the top corners again after animateDragHandleToToolbar flattened them.
          if (background is MaterialShapeDrawable && shapeAppearance != null) {
            (background as MaterialShapeDrawable).shapeAppearanceModel = shapeAppearance!!
          }
          dragHandleView.visibility = if (showDragHandleView) View.VISIBLE else View.INVISIBLE
          toolbar.isVisible = false
        }
      }

      override fun onSlide(
        bottomSheet: View,
        slideOffset: Float
      ) {
      }
    }
  }

  /**
   * Runs a 200 ms animation from 0 to 1. Each frame shrinks the top corners toward 0 and grows the
   * handle toward the toolbar's height. At the end the handle is hidden and the toolbar is shown.
   */
  private fun animateDragHandleToToolbar() {
    val originalHeight = dragHandleView.measuredHeight
    // Filled in by onAnimationStart before the first frame. Example: a 24 px handle and a 56 px
    // toolbar give 32, so at fraction 0.5 the handle is 24 + 16 = 40 px.
    var heightDiff = 0
    val animator = ValueAnimator()
    var bg: MaterialShapeDrawable? = null

    if (background is MaterialShapeDrawable) {
      bg = background as MaterialShapeDrawable
    }

    val originalShapeAppearance = shapeAppearance
    var originalTopLeftCornerSize = 0f
    var originalTopRightCornerSize = 0f

    if (originalShapeAppearance != null && bg != null) {
      // Corner sizes are resolved against the current bounds because a CornerSize may be relative
      // to them.
      originalTopLeftCornerSize = originalShapeAppearance.topLeftCornerSize
        .getCornerSize(RectF(bg.bounds))
      originalTopRightCornerSize = originalShapeAppearance.topRightCornerSize
        .getCornerSize(RectF(bg.bounds))
    }

    animator.duration = 200
    animator.setFloatValues(0f, 1f)

    animator.addUpdateListener { animation: ValueAnimator ->
      if (bg != null && originalShapeAppearance != null) {
        // Example: a 16 px corner at fraction 0.25 becomes 12 px.
        val topLeftCornerSize = (1 - animation.animatedFraction) * originalTopLeftCornerSize
        val topRightCornerSize = (1 - animation.animatedFraction) * originalTopRightCornerSize
        bg.shapeAppearanceModel = originalShapeAppearance.toBuilder()
          .setTopLeftCornerSize(topLeftCornerSize)
          .setTopRightCornerSize(topRightCornerSize)
          .build()
      }

      val layoutParams = dragHandleView.layoutParams
      layoutParams.height = (animation.animatedFraction * heightDiff + originalHeight).toInt()
      dragHandleView.layoutParams = layoutParams
      // The handle stays invisible while it grows, so only empty space expands until the toolbar
      // appears.
      dragHandleView.visibility = View.INVISIBLE
    }

    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
        // MeasureSpec 0 is UNSPECIFIED, so the toolbar reports its natural height.
        toolbar.measure(0, 0)
        heightDiff = toolbar.measuredHeight - originalHeight
      }

      override fun onAnimationEnd(animator: Animator) {
      }

      override fun onAnimationCancel(animator: Animator) {
      }

      override fun onAnimationRepeat(animator: Animator) {
      }
    })

    animator.addListener(
      object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {

        }
        override fun onAnimationEnd(animator: Animator) {
          dragHandleView.isVisible = false
          toolbar.isVisible = true

          val layoutParams = dragHandleView.layoutParams
          // Restores the handle's height so it has its original size when it is shown again after
          // the sheet leaves the expanded state.
          layoutParams.height = originalHeight
          dragHandleView.layoutParams = layoutParams
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
      })

    animator.start()
  }

  private fun announceStateChange(newState: Int) {
    if (accessibilityManager?.isEnabled != true) {
      return
    }

    val event: AccessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    // Dragging, settling and other states send nothing; the event that was obtained is simply
    // dropped.
    val announcement = when (newState) {
      BottomSheetBehavior.STATE_EXPANDED -> stateAnnouncement.expandedAnnouncement()
      BottomSheetBehavior.STATE_COLLAPSED -> stateAnnouncement.collapsedAnnouncement()
      BottomSheetBehavior.STATE_HIDDEN -> stateAnnouncement.hiddenAnnouncement()
      BottomSheetBehavior.STATE_HALF_EXPANDED -> stateAnnouncement.halfExpandedAnnouncement()
      else -> return
    }
    event.text.add(announcement)
    accessibilityManager?.sendAccessibilityEvent(event)
  }

  private fun updateBackCallbackEnabled(state: Int) {
    // The else branch returns before assignment, so intermediate states leave the callback as it
    // was.
    backPressedCallback.isEnabled = when (state) {
      BottomSheetBehavior.STATE_EXPANDED -> true
      BottomSheetBehavior.STATE_HALF_EXPANDED -> true
      BottomSheetBehavior.STATE_COLLAPSED -> false
      BottomSheetBehavior.STATE_HIDDEN -> false
      else -> return
    }
  }

  fun collapse() {
    behavior?.run {
      // Dragging is re-enabled because expanding with expandedStyle 1 turned it off.
      isDraggable = true
      state = BottomSheetBehavior.STATE_COLLAPSED
    }
  }

  fun <T : View> attachBehavior(behavior: BottomSheetBehavior<T>) {
    this.behavior = behavior
    behavior.addBottomSheetCallback(bottomSheetCallback)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    super.onTouchEvent(event)
    return true
  }
}
