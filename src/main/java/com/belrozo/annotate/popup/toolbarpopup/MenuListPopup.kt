/*
 * A PopupWindow that records the picked position and then closes; the static onItemClick is the
 * click entry point.
 */
package com.belrozo.annotate.popup.toolbarpopup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerViewAdapter

/** The annotation toolbar's popup list of menu items. */
class MenuListPopup(context: Context) : PopupWindow(context) {
    /** The position of the item last picked, or -1. */
    var selectedPosition = -1
        /**
         * Only onItemClick writes it, so it stays -1 until the first pick.
         */
        private set

    /** Told of the function, value and extra picked in the popup. */
    fun interface OnPopupFuncSelectedListener {
        fun onPopupFuncSelect(func: Int, value: Int, extra: Int)
    }

    companion object {
        /** An item was picked: it is kept and the popup closes. */
        @JvmStatic
        fun onItemClick(popup: MenuListPopup, adapter: ZMBaseRecyclerViewAdapter<*, *>, view: View, position: Int) {
            // The position is stored before dismiss, so a dismiss listener already sees the new
            // position.
            popup.selectedPosition = position
            popup.dismiss()
        }
    }
}
