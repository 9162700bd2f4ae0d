/*
 * A static hook receives a dispatch for a helper instance and only writes one log line under the
 * class's tag.
 */
package us.zoom.zmsg.fragment

import us.zoom.proguard.Logger

class ZmsgFragmentHelper {

    companion object {
        private const val TAG = "ZmsgFragmentHelper"

        /** Receives the global layout callback dispatched for this target; it only logs it. */
        @JvmStatic
        fun onDispatch(target: ZmsgFragmentHelper) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
