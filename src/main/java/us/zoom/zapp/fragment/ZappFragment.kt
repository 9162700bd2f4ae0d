package us.zoom.zapp.fragment

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class ZappFragment : ZMFragment() {

    companion object {
        private const val TAG = "ZappFragment"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun onDispatch(target: ZappFragment) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
