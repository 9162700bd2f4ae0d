/*
 * Declares a keyed raw item that records which of its fields changed as bits.
 */
package us.zoom.zmsg.dataflow

/** One raw item of a data source. */
interface DataItem<Key> {
    val key: Key

    /** Bit mask of the fields changed since the last [resetDirty]; 0 when none changed. */
    val dirty: Long

    fun resetDirty()
}
