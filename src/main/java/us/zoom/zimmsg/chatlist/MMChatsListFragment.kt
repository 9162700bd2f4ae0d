/*
 * Gives the chat list screen click and posted-task entry points as static companion methods,
 * callable from Java through @JvmStatic; both only write one line to the log under the screen's
 * tag.
 */
package us.zoom.zimmsg.chatlist

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class MMChatsListFragment : ZMFragment() {

    companion object {
        private const val TAG = "MMChatsListFragment"

        /** Handles a click on one of this screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(target: MMChatsListFragment, v: View?) {
            // A null view logs "null" as its id.
            Logger.log(TAG, "handleClick: ${v?.id}")
        }

        /** Receives the task posted to the main thread for this target; it only logs it. */
        @JvmStatic
        fun onDispatch(target: MMChatsListFragment) {
            Logger.log(TAG, "onDispatch")
        }
    }
}
