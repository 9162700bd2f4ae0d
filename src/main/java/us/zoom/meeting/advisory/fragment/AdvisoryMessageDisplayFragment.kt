/*
 * A fragment with one click handler, callable from Java as a static method, that logs the clicked
 * view's id under the class tag; a null view logs "null".
 */
package us.zoom.meeting.advisory.fragment

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class AdvisoryMessageDisplayFragment : ZMFragment() {

    companion object {
        private const val TAG = "AdvisoryMessageDisplayFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: AdvisoryMessageDisplayFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
