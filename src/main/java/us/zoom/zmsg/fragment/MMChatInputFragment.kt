package us.zoom.zmsg.fragment

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMChatInputFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMChatInputFragment"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun onDispatch(target: MMChatInputFragment) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
