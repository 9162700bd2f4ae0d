/*
 * A static entry point receives a task posted to the main thread for a manager and only logs the
 * call.
 */
package us.zoom.zmsg.ptapp.mgr

import us.zoom.proguard.Logger

class DeepLinkV2Manager {

    companion object {
        private const val TAG = "DeepLinkV2Manager"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: DeepLinkV2Manager) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
