/*
 * A frame layout with a static click hook that logs the clicked view's id, or null when no view is
 * passed, and changes nothing.
 */
package us.zoom.zmsg.view.mm

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.proguard.Logger

class MMConnectAlertView(context: Context) : FrameLayout(context) {

    companion object {
        private const val TAG = "MMConnectAlertView"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMConnectAlertView, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
