/*
 * Declares a bare circular progress view and the one-method listener that is told of taps on it.
 */
package us.zoom.uicommon.widget.bar

import android.content.Context
import android.view.View

/** A circular progress bar. */
open class ZmCircleProgressbar(context: Context) : View(context) {
    /** Told when the bar is clicked. */
    fun interface OnProgressBarClickListener {
        fun onClick()
    }
}
