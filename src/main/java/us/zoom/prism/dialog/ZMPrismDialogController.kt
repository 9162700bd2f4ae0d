/*
 * Builds and runs the item list of a prism alert dialog. AlertParams collects the items, the
 * choice mode and the listeners. Its apply method turns them into a ListView and stores that list
 * on the controller, and installContent then makes the list the dialog's content, so apply must
 * run first or installContent does nothing. The static handlers in AlertParams' companion take a
 * row click together with the params, the list and the controller, report it to the caller's
 * listener, and dismiss the dialog where the mode calls for it.
 */
package us.zoom.prism.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.view.View

/** Holds a prism alert dialog's parts; [AlertParams.apply] builds its item list. */
class ZMPrismDialogController(val dialog: Dialog) {
    companion object {
        /** A click on one of the dialog's buttons: as an alert's button does, it dismisses the dialog. */
        @JvmStatic
        fun handleClick(controller: ZMPrismDialogController, v: View?) {
            controller.dialog.dismiss()
        }
    }

    /**
     * This stays null until AlertParams.apply runs with items set, and installContent skips the
     * dialog while it is null.
     */
    var listView: ListView? = null

    /** Shows the item list as the dialog's content. */
    fun installContent() {
        listView?.let { dialog.setContentView(it) }
    }

    class AlertParams(private val context: Context) {
        var items: Array<CharSequence>? = null
        var onClickListener: DialogInterface.OnClickListener? = null
        var isSingleChoice = false
        /**
         * The value -1 means that no row starts checked, and apply checks a row only for values
         * above -1.
         */
        var checkedItem = -1
        var isMultiChoice = false
        /**
         * The array holds one flag per item. Apply reads it, and multi-choice clicks update it in
         * place. When it is null, every row starts unchecked.
         */
        var checkedItems: BooleanArray? = null
        var onCheckboxClickListener: DialogInterface.OnMultiChoiceClickListener? = null

        fun apply(controller: ZMPrismDialogController) {
            // Without items, apply returns before building a list or touching the controller.
            val items = items ?: return
            val listView = ListView(context)
            // Multi-choice is tested first, then single-choice, and otherwise the rows are plain
            // one-line text.
            val itemLayout = when {
                isMultiChoice -> android.R.layout.simple_list_item_multiple_choice
                isSingleChoice -> android.R.layout.simple_list_item_single_choice
                else -> android.R.layout.simple_list_item_1
            }
            // The adapter fills android.R.id.text1, the text view inside each of these layouts,
            // with each item's text.
            listView.adapter = ArrayAdapter(context, itemLayout, android.R.id.text1, items)
            // A plain click listener takes precedence, and the checkbox listener is wired only
            // when there is no plain one. With neither listener, rows get no click handling.
            if (onClickListener != null) {
                listView.onItemClickListener = AlertParamsItemClickListener(listView, this, controller)
            } else if (onCheckboxClickListener != null) {
                listView.onItemClickListener = AlertControllerItemClickListener(listView, this, controller)
            }
            if (isSingleChoice) {
                listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                // The index counts from 0 into items, so checkedItem 2 on three items checks the
                // third row.
                if (checkedItem > -1) listView.setItemChecked(checkedItem, true)
            } else if (isMultiChoice) {
                listView.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
                // Flag i checks or unchecks row i, so flags [false, true] check only the second
                // row.
                checkedItems?.forEachIndexed { i, checked -> listView.setItemChecked(i, checked) }
            }
            // This is the only place listView is set, and installContent reads it from here.
            controller.listView = listView
        }

        companion object {
            /** A plain or single-choice row: reports the row, and closes the dialog unless single-choice. */
            @JvmStatic
            fun performItemClick(
                params: AlertParams, listView: ListView, controller: ZMPrismDialogController,
                parent: AdapterView<*>?, view: View?, position: Int, id: Long,
            ) {
                // The position is the row index, which is the same index as in items.
                params.onClickListener?.onClick(controller.dialog, position)
                if (!params.isSingleChoice) controller.dialog.dismiss()
            }

            /** A multi-choice row: records its new checked state and reports it. */
            @JvmStatic
            fun performMultiChoiceItemClick(
                params: AlertParams, listView: ListView, controller: ZMPrismDialogController,
                parent: AdapterView<*>?, view: View?, position: Int, id: Long,
            ) {
                // In CHOICE_MODE_MULTIPLE, the ListView toggles the row's checked state before it
                // calls its item click listener, so this read returns the new state.
                val checked = listView.isItemChecked(position)
                // This keeps the caller's array in step with the list, and it does nothing when
                // the array is null.
                params.checkedItems?.set(position, checked)
                params.onCheckboxClickListener?.onClick(controller.dialog, position, checked)
            }
        }
    }
}
