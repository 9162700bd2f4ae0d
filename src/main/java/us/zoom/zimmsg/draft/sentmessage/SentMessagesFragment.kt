/*
 * Routes clicks on the sent-messages screen to a static method of a nested object instead of a
 * companion; with @JvmStatic, Java calls it as SentMessageHandler.handleClick, which only logs.
 */
package us.zoom.zimmsg.draft.sentmessage

import android.view.View
import us.zoom.proguard.Logger
import us.zoom.uicommon.fragment.ZMFragment

class SentMessagesFragment : ZMFragment() {

    /** Handles the clicks on the sent-messages screen's views. */
    object SentMessageHandler {
        private const val TAG = "SentMessagesFragment"

        /** Handles a click on one of the screen's views (the clicked view may be null). */
        @JvmStatic
        fun handleClick(fragment: SentMessagesFragment, v: View?) {
            Logger.log(TAG, "handleClick: ${v?.id}")
        }
    }
}
