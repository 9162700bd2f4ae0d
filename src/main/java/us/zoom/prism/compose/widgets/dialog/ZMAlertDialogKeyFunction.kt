/*
 * Turns a two-argument key function into a per-index key by passing it the index and items[index].
 */
package us.zoom.prism.compose.widgets.dialog

class ZMAlertDialogKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
