package app.bridge

import android.content.ClipDescription
import android.net.Uri
import androidx.core.view.inputmethod.InputContentInfoCompat

/** Content that the keyboard commits (an image, a GIF): it hands on to androidx [InputContentInfoCompat]. */
class ButtonContent(info: InputContentInfoCompat) {
    val delegate = Delegate(info)

    class Delegate(private val info: InputContentInfoCompat) {
        fun requestPermission() = info.requestPermission()

        /** The platform's InputContentInfo. */
        fun getContentInfo(): Any? = info.unwrap()

        fun getDescription(): ClipDescription = info.description

        fun getContentUri(): Uri = info.contentUri

        fun getLinkUri(): Uri? = info.linkUri
    }
}
