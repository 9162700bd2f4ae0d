/*
 * Gives the app's list adapters a common base type and a click callback that reports the adapter,
 * the clicked view and the row position.
 */
package us.zoom.uicommon.widget.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the app's list adapters, items of type [T] in holders of type [VH]. */
abstract class ZMBaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /** Told when an item is clicked. */
    fun interface OnItemClickListener {
        fun onItemClick(adapter: ZMBaseRecyclerViewAdapter<*, *>, view: View, position: Int)
    }
}
