/*
 * A static entry point receives the task that a reminders live data posts to the main thread; here
 * it only logs the call.
 */
package us.zoom.zmsg.livedata

import us.zoom.proguard.Logger

class RemindersLivedata {

    /** Runs the reminder updates that the live data posts to the main thread. */
    object RemindersUpdater {
        private const val TAG = "RemindersLivedata"

        /** Runs the task the live data posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(livedata: RemindersLivedata) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
