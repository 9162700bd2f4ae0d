package us.zoom.zmsg.fragment

import us.zoom.proguard.Logger

class ZmsgFragmentHelper {

    companion object {
        private const val TAG = "ZmsgFragmentHelper"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun onDispatch(target: ZmsgFragmentHelper) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
