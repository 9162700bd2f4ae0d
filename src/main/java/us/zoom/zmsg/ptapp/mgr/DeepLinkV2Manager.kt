package us.zoom.zmsg.ptapp.mgr

import us.zoom.proguard.Logger

class DeepLinkV2Manager {

    companion object {
        private const val TAG = "DeepLinkV2Manager"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(target: DeepLinkV2Manager) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
