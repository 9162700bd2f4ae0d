/*
 * Inflates the bottom sheet dialog layout and holds its root and three child views, each looked up
 * once by id so that callers need no further lookups.
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import us.zoom.prism.R
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDragHandleView
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar

/** View binding of zm_prism_bottom_sheet_dialog. */
class BottomSheetDialogBinding private constructor(
    val root: LinearLayout,
    val dragHandleView: ZMPrismBottomSheetDragHandleView,
    val toolBar: ZMPrismFullScreenDialogToolbar,
    val container: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BottomSheetDialogBinding {
            // With a null parent and attachToRoot false, the root is returned unattached and the
            // caller adds it wherever it needs.
            val root = inflater.inflate(R.layout.zm_prism_bottom_sheet_dialog, null, false) as LinearLayout
            return BottomSheetDialogBinding(
                root,
                root.findViewById<ZMPrismBottomSheetDragHandleView>(R.id.dragHandleView)!!,
                root.findViewById<ZMPrismFullScreenDialogToolbar>(R.id.toolBar)!!,
                root.findViewById<FrameLayout>(R.id.container)!!,
            )
        }
    }
}
