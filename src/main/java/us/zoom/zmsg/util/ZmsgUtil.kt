/*
 * A static entry point receives a task posted for a util instance and only writes a log line.
 */
package us.zoom.zmsg.util

import us.zoom.proguard.Logger

class ZmsgUtil {

    companion object {
        private const val TAG = "ZmsgUtil"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: ZmsgUtil) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
