/*
 * Gives the session files screen a static click hook, callable from Java through @JvmStatic; it
 * logs the clicked view's id, or null without a view.
 */
package us.zoom.zimmsg.filecontent

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMSessionFilesFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMSessionFilesFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMSessionFilesFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
