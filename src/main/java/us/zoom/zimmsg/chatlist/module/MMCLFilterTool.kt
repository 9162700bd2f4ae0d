/*
 * A static click hook for the filter tool; it only logs the clicked view's id, or null when no
 * view is passed.
 */
package us.zoom.zimmsg.chatlist.module

import android.view.View
import us.zoom.proguard.Logger

class MMCLFilterTool {

    companion object {
        private const val TAG = "MMCLFilterTool"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMCLFilterTool, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
