/*
 * A frame layout for prism text input, whose static click handler only logs the clicked view's id,
 * or null when no view is given.
 */
package us.zoom.prism.text.textfield

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class ZMPrismInputBox(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "ZMPrismInputBox"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZMPrismInputBox, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
