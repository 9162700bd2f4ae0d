/*
 * Callback set for a keyed data source: single-item changes arrive as add, update or remove, and
 * bulk changes arrive as refresh or clear.
 */
package us.zoom.proguard

import us.zoom.zmsg.dataflow.DataItem

/** Receives a data source's changes: whole snapshots and single items, keyed by [DataItem.key]. */
interface DataListener<Key, Raw : DataItem<Key>> {
    /** The item changed; [sortChanged] when the change may move it in the list's order. */
    fun onUpdate(value: Raw, sortChanged: Boolean)

    fun onRemove(value: Raw)

    /** The whole list, which replaces what was there. */
    fun onRefresh(dataList: List<Raw>)

    fun onAdd(value: Raw)

    fun onClear()
}
