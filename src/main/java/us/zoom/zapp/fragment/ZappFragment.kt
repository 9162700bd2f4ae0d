/*
 * Offers a static entry point, onDispatch, that only writes one log line under TAG; the target it
 * receives is not read or changed.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class ZappFragment : ZMFragment() {

    companion object {
        private const val TAG = "ZappFragment"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun onDispatch(target: ZappFragment) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
