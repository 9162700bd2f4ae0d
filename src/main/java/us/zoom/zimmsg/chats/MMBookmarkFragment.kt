/*
 * Gives the bookmark screen a static posted-task hook, callable from Java through @JvmStatic, that
 * writes one log line.
 */
package us.zoom.zimmsg.chats

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMBookmarkFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMBookmarkFragment"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: MMBookmarkFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
