/*
 * Gives the recent sent-messages screen a static posted-task hook, callable from Java through
 * @JvmStatic; the hook only writes one log line under its tag.
 */
package us.zoom.zimmsg.draft.sentmessage

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMRecentSentMessagesFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMRecentSentMessagesFragment"

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: MMRecentSentMessagesFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
