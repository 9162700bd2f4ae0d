/*
 * A Runnable counterpart to the click listeners: each instance carries a target and a selector,
 * and run() performs the single deferred action that the selector picks. Most branches cast the
 * target and hand it to a static-style handler on its type, while a few call a method on the
 * target directly.
 */
package app.ui.tasks

import app.pigeon.CallbackHolder
import app.toast.ToastNotifier
import us.zoom.zapp.fragment.ZappAppFragment
import us.zoom.zimmsg.chats.MMBookmarkFragment
import us.zoom.zimmsg.contacts.select.SelectContactsFragment
import us.zoom.zimmsg.draft.sentmessage.MMRecentSentMessagesFragment
import us.zoom.zimmsg.reminder.MMRemindersFragment
import us.zoom.zmsg.dataflow.MMListAdapter
import us.zoom.zmsg.livedata.RemindersLivedata
import us.zoom.zmsg.ptapp.mgr.DeepLinkV2Manager
import us.zoom.zmsg.util.ZmsgUtil
import us.zoom.zmsg.view.adapter.MultipartFilesAdapter
import us.zoom.zmsg.view.mm.MMCommentsRecyclerView

class RunnableDispatcher(
    val target: Any,
    val selector: Int
) : Runnable {

    override fun run() {
        when (selector) {
            // Selectors 0 and 1 call an instance method on the target instead of passing it to a
            // handler.
            0 -> (target as DeferredTaskHost.DeferredTask).execute()
            1 -> (target as CallbackHolder).invokeCallback()
            2 -> {
                val h = target as ToastNotifier
                // If toast is null, nothing is shown and no exception is thrown.
                h.toast?.show()
            }
            3 -> ZappAppFragment.requestTitleFocus(target as ZappAppFragment)
            4 -> MMBookmarkFragment.handlePostedTask(target as MMBookmarkFragment)
            5 -> SelectContactsFragment.handlePostedTask(target as SelectContactsFragment)
            6 -> MMRecentSentMessagesFragment.handlePostedTask(target as MMRecentSentMessagesFragment)
            7 -> MMRemindersFragment.handlePostedTask(target as MMRemindersFragment)
            8 -> MMListAdapter.dispatchBlockEnd(target as MMListAdapter<*, *, *>)
            9 -> RemindersLivedata.RemindersUpdater.handlePostedTask(target as RemindersLivedata)
            10 -> DeepLinkV2Manager.handlePostedTask(target as DeepLinkV2Manager)
            11 -> ZmsgUtil.handlePostedTask(target as ZmsgUtil)
            // This is the only branch whose target is a String. The string itself is passed to the
            // adapter's handler, not an adapter instance.
            12 -> MultipartFilesAdapter.handlePostedTask(target as String)
            else -> MMCommentsRecyclerView.handlePostedTask(target as MMCommentsRecyclerView)
        }
    }
}
