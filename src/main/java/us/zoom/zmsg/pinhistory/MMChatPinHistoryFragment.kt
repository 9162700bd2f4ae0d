/*
 * Pin history screen for one chat, started from the message list with a Bundle built by arguments;
 * it adds no long-press menu items of its own.
 */
package us.zoom.zmsg.pinhistory

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.MessageMenuItem
import us.zoom.zmsg.view.mm.MMMessageItem

/** A chat's pin history (args "sessionID" and "isGroup"), opened from the chat's message list. */
class MMChatPinHistoryFragment : MMPinHistoryFragment() {

    companion object {
        const val ARG_SESSION_ID = "sessionID"
        const val ARG_IS_GROUP = "isGroup"

        /**
         * Both keys are set even when sessionId is null.
         */
        @JvmStatic
        fun arguments(sessionId: String?, isGroup: Boolean): Bundle = Bundle().apply {
            putString(ARG_SESSION_ID, sessionId)
            putBoolean(ARG_IS_GROUP, isGroup)
        }
    }

    override fun buildContextMenuItems(activity: FragmentActivity, item: MMMessageItem?): ArrayList<MessageMenuItem> =
        ArrayList()
}
