/*
 * Gives the reminders screen two static hooks, one for clicks and one for posted tasks, both
 * callable from Java through @JvmStatic; each only writes a log line under the same tag.
 */
package us.zoom.zimmsg.reminder

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMRemindersFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMRemindersFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMRemindersFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun handlePostedTask(target: MMRemindersFragment) {
            Logger.log(TAG, "handlePostedTask")
        }
    }
}
