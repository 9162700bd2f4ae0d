package us.zoom.prism.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo

import androidx.annotation.DrawableRes

import com.google.android.material.bottomsheet.BottomSheetDragHandleView

import us.zoom.prism.R
import us.zoom.proguard.BackgroundTintHelper
import us.zoom.proguard.ImageTintHelper

/**
 * A drag handle view for Prism bottom sheets.
 * Intended to be used within a bottom sheet layout.
 *
 * @property backgroundHelper Handles tint and styling for the background.
 * @property imageHelper Handles tint and styling for image resources.
 */
class ZMPrismBottomSheetDragHandleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ZMPrismBottomSheetDragHandleStyle
) : BottomSheetDragHandleView(context, attributeSet, defStyleAttr) {

    /**
     * Created in property initializers so both helpers exist before init applies the XML
     * attributes.
     */
    private val backgroundHelper = BackgroundTintHelper(this)

    private val imageHelper = ImageTintHelper(this)

    init {
        backgroundHelper.applyAttributes(attributeSet, defStyleAttr)
        imageHelper.applyAttributes(attributeSet, defStyleAttr)
    }

    /**
     * Initializes [AccessibilityNodeInfo] for this view, removing the expand
     * and collapse actions when the view is disabled.
     *
     * @param info The [AccessibilityNodeInfo] to initialize.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)

        // Enabled handles keep the superclass expand and collapse actions.
        if (isEnabled) return

        val expand = info.actionList.firstOrNull {
            it.id == AccessibilityNodeInfo.ACTION_EXPAND
        }
        val collapse = info.actionList.firstOrNull {
            it.id == AccessibilityNodeInfo.ACTION_COLLAPSE
        }
        // Disabled handles expose no expand or collapse action to accessibility services.
        info.removeAction(expand)
        info.removeAction(collapse)
    }

    /**
     * Delegates background resource setting to [backgroundHelper].
     *
     * @param resId Resource ID for the background.
     */
    override fun setBackgroundResource(@DrawableRes resId: Int) {
        // super is not called; the helper owns the background and its tint.
        backgroundHelper.setBackgroundResId(resId)
    }

    /**
     * Delegates image resource setting to [imageHelper].
     *
     * @param resId Resource ID for the image.
     */
    override fun setImageResource(@DrawableRes resId: Int) {
        // super is not called; the helper owns the image and its tint.
        imageHelper.setImageResId(resId)
    }
}
