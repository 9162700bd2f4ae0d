/*
 * A fragment whose only shown behaviour is handleClick, a static method reachable from Java, which
 * logs the clicked view's id; the id prints as null for a null view.
 */
package com.belrozo.videobox.confapp.meeting.immersive

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class ZmImmersiveFragmentImplNew : ZMFragment() {

    companion object {
        private const val TAG = "ZmImmersiveFragmentImplNew"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: ZmImmersiveFragmentImplNew, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
