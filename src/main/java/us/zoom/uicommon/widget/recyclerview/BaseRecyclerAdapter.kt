/*
 * The adapter keeps its own copy of the items: setItems copies newItems, so later edits to the
 * caller's list don't show until they are passed in again. Auto-notify starts off, and while it is
 * off nothing is notified and the caller must do it.
 */
package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items. With auto-notify on, each change of the list tells
 * the RecyclerView which rows changed; a payload given with a change is handed to
 * [onBindItemWithPayloads].
 */
abstract class BaseRecyclerAdapter<T>(protected val context: Context) :
    RecyclerView.Adapter<BaseRecyclerAdapter.Holder>() {

    open class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items = ArrayList<T>()
    private var autoNotify = false

    fun setAutoNotify(autoNotify: Boolean) {
        this.autoNotify = autoNotify
    }

    fun getDataCount(): Int = items.size

    override fun getItemCount(): Int = items.size

    /** Replaces all items. A payload rebinds the rows in part when their count stays the same. */
    fun setItems(newItems: List<T>, payload: Any?) {
        val oldSize = items.size
        items.clear()
        items.addAll(newItems)
        if (!autoNotify) return
        // A payload is used only when the count is unchanged. Five rows replaced by five rows with
        // a payload rebind rows 0 to 4 in part; five replaced by six fall back to a full refresh.
        if (payload != null && oldSize == items.size) {
            notifyItemRangeChanged(0, items.size, payload)
        } else {
            notifyDataSetChanged()
        }
    }

    fun addItem(item: T) {
        items.add(item)
        if (autoNotify) notifyItemInserted(items.size - 1)
    }

    /** Removes the item; one not shown is ignored. */
    fun removeItem(item: T) {
        // indexOf matches by equals and takes the first match, so with duplicates only the
        // earliest copy is removed or updated.
        val index = items.indexOf(item)
        if (index < 0) return
        items.removeAt(index)
        if (autoNotify) notifyItemRemoved(index)
    }

    /** Rebinds the item's row with the payload (null: in full); an item not shown is ignored. */
    fun updateItem(item: T, payload: Any?) {
        val index = items.indexOf(item)
        if (index < 0) return
        // The given instance is stored, so an equal but newer object replaces the old one before
        // the row rebinds.
        items[index] = item
        if (autoNotify) notifyItemChanged(index, payload)
    }

    fun clearItems() {
        val oldSize = items.size
        items.clear()
        // An empty list sends nothing, because a zero-length range would tell the RecyclerView
        // nothing.
        if (autoNotify && oldSize > 0) notifyItemRangeRemoved(0, oldSize)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        onBindItem(holder, position, items[position])
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView passes an empty list when the row needs a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            onBindItemWithPayloads(holder, position, items[position], payloads)
        }
    }

    abstract fun onBindItem(holder: Holder, position: Int, item: T)

    open fun onBindItemWithPayloads(holder: Holder, position: Int, item: T, payloads: List<Any>) {
        onBindItem(holder, position, item)
    }
}
