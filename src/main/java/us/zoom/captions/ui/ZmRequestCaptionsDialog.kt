/*
 * Declares a fragment screen whose static click handler only logs the clicked view's id under its
 * tag, so the log reads "handleClick: null" without a view.
 */
package us.zoom.captions.ui

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class ZmRequestCaptionsDialog : ZMFragment() {

    companion object {
        private const val TAG = "ZmRequestCaptionsDialog"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZmRequestCaptionsDialog, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
