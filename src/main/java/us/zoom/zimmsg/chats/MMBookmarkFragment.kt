package us.zoom.zimmsg.chats

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMBookmarkFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMBookmarkFragment"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(target: MMBookmarkFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
