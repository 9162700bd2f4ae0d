/*
 * Defines the shown form of a raw data item, keyed by the item's key, with change bits of its own
 * kept apart from the item's and a sort key for ordering.
 */
package us.zoom.zmsg.dataflow

/** What a list shows for one raw item: built from it and kept up to date by [update]. */
interface DataBean<Key, Raw : DataItem<Key>> {
    val data: Raw

    /** Bit mask of the shown fields changed since the last [resetDirty]; 0 when none changed. */
    val dirtyMask: Long

    /** The value the list is ordered by. */
    val sortKey: Long

    /** Takes the newer raw item for the same key, marking what changed. */
    fun update(raw: Raw)

    fun isDirty(): Boolean

    fun resetDirty()

    /** The bean has left the list. */
    fun onRemoved()
}
