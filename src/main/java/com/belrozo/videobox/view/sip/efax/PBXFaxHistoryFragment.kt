/*
 * A fax history fragment whose companion click handler only logs the clicked view's id.
 */
package com.belrozo.videobox.view.sip.efax

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class PBXFaxHistoryFragment : ZMFragment() {

    companion object {
        private const val TAG = "PBXFaxHistoryFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: PBXFaxHistoryFragment, v: View?) {
            // target is not read; a null view logs its id as null.
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
