package us.zoom.zmsg.ptapp.trigger

import us.zoom.proguard.Logger

class ZMBuddySyncInstance {

    companion object {
        private const val TAG = "ZMBuddySyncInstance"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun onDispatch(target: ZMBuddySyncInstance) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
