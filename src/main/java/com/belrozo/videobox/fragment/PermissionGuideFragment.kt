package com.belrozo.videobox.fragment

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class PermissionGuideFragment : ZMFragment() {

    companion object {
        private const val TAG = "PermissionGuideFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: PermissionGuideFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
