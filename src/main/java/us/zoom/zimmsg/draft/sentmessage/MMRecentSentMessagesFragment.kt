package us.zoom.zimmsg.draft.sentmessage

import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMRecentSentMessagesFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMRecentSentMessagesFragment"

        /** Runs the task this screen posted to the main thread. */
        @JvmStatic
        fun handlePostedTask(target: MMRecentSentMessagesFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
