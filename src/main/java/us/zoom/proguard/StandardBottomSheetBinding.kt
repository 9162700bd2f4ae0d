/*
 * Inflates the standard bottom-sheet layout straight into a caller's parent and wraps that parent
 * with its toolbar and drag handle, so callers reach those views without their own lookups.
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.ViewGroup
import us.zoom.prism.R
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDragHandleView
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar

/** View binding of the merge layout zm_prism_standard_bottom_sheet, inflated into its parent. */
class StandardBottomSheetBinding private constructor(
    val root: ViewGroup,
    val toolBar: ZMPrismFullScreenDialogToolbar,
    val dragHandleView: ZMPrismBottomSheetDragHandleView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): StandardBottomSheetBinding {
            // The layout is attached to parent, so parent itself serves as root and the views are
            // found inside it; the !! makes a layout lacking either id throw at once.
            inflater.inflate(R.layout.zm_prism_standard_bottom_sheet, parent)
            return StandardBottomSheetBinding(
                parent,
                parent.findViewById<ZMPrismFullScreenDialogToolbar>(R.id.toolBar)!!,
                parent.findViewById<ZMPrismBottomSheetDragHandleView>(R.id.dragHandleView)!!,
            )
        }
    }
}
