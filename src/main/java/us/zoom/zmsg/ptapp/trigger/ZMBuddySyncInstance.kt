/*
 * A static hook receives a dispatch for a sync instance and writes one log line under the class's
 * tag.
 */
package us.zoom.zmsg.ptapp.trigger

import us.zoom.proguard.Logger

class ZMBuddySyncInstance {

    companion object {
        private const val TAG = "ZMBuddySyncInstance"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun onDispatch(target: ZMBuddySyncInstance) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
