/*
 * Adds the rows of a single-choice alert dialog list to a LazyListScope, one DialogListItem per
 * entry in texts. The row whose index equals selectedIndex is drawn as selected. Clicking a row
 * first writes its index into that shared state, which recomposes the list. It then passes the
 * index to onListItemClicked if one was given.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ZMAlertDialogItemsContent(
    private val texts: List<String>,
    private val items: List<String>,
    private val selectedIndex: MutableState<Int>,
    private val onListItemClicked: ((Int) -> Unit)?,
    private val dirty1: Int
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {

        listScope.items(
            count = texts.size,
            key = null,
            contentType = {
                texts[it]
                // no content type is given for the items
                null
            },
            itemContent = { index ->
                val text = texts[index]
                DialogListItem(
                    selected = selectedIndex.value == index,
                    showDivider = index < items.size - 1,
                    text = text,
                    onClick = {
                        selectedIndex.value = index
                        onListItemClicked?.invoke(index)
                    }
                )
            }
        )
    }
}
