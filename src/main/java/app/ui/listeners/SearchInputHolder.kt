/*
 * Gives clear-button code the input field and a hook that runs after clearing.
 */
package app.ui.listeners

import android.widget.EditText

/** A search box whose clear button empties its input. */
interface SearchInputHolder {
    val inputEditText: EditText?

    /** Called after the clear button emptied the input. */
    fun onTextCleared()
}
