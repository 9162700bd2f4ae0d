package app.bridge

import android.os.Bundle

/** Rich content from the keyboard: the callback an editor's input connection hands it to. */
object ButtonStyle {
    fun interface OnCommitContentListener {
        /** True when the content was taken. */
        fun onCommitContent(contentInfoCompat: ButtonContent, i: Int, bundle: Bundle?): Boolean
    }
}
