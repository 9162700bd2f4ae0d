package com.belrozo.videobox.view.sip

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class PhonePBXTabFragment : ZMFragment() {

    companion object {
        private const val TAG = "PhonePBXTabFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: PhonePBXTabFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
