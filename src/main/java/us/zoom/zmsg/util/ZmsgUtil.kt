package us.zoom.zmsg.util

import us.zoom.proguard.Logger

class ZmsgUtil {

    companion object {
        private const val TAG = "ZmsgUtil"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(target: ZmsgUtil) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
