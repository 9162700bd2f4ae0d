package us.zoom.zmsg.reorder

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMCustomOrderFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMCustomOrderFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMCustomOrderFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
