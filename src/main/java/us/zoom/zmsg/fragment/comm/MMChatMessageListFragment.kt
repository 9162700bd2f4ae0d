/*
 * Builds one chat's message list once the view exists. Every message of the session becomes an
 * item and goes through the adapter's refresh, which keeps only this chat's items, sorts them by
 * server time and updates the empty state. The adapter is also the screen's message manager, so
 * the base screen's callbacks for updated or removed messages edit the same rows. The session id
 * is read from the arguments in onCreate, because every load and every filter compares against it.
 */
package us.zoom.zmsg.fragment.comm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.DateTimeUtil
import us.zoom.proguard.MessageListManager
import us.zoom.proguard.MessageMenuItem
import us.zoom.videomeetings.R
import us.zoom.zmsg.pinhistory.MMChatPinHistoryFragment
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage
import us.zoom.zmsg.view.mm.MMMessageItem
import us.zoom.zmsg.view.mm.MessageItemData

/**
 * One chat's message list (args "sessionID", and "messageID" to show that message): the chat's
 * messages from the messenger, oldest first, kept up to date by the list screen's callbacks. The
 * title bar's pin-history button opens the chat's pin history.
 */
class MMChatMessageListFragment : MMCommMsgListFragment() {

    companion object {
        const val ARG_SESSION_ID = "sessionID"
        const val ARG_MESSAGE_ID = "messageID"

        /**
         * Either id may be null; a message id that matches no listed item leaves the list
         * unscrolled.
         */
        @JvmStatic
        fun arguments(sessionId: String?, messageId: String?): Bundle = Bundle().apply {
            putString(ARG_SESSION_ID, sessionId)
            putString(ARG_MESSAGE_ID, messageId)
        }
    }

    /**
     * Created with the fragment, so it outlives a view recreation; a second onViewCreated
     * refreshes the same messages, and refreshMessageItem replaces them instead of listing them
     * twice.
     */
    private val adapter = MessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here because onCreate runs before onViewCreated, where the session is loaded and
        // every row is filtered by this id.
        sessionId = arguments?.getString(ARG_SESSION_ID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cmlListView.layoutManager = LinearLayoutManager(view.context)
        binding.cmlListView.adapter = adapter
        val session = messengerInst.zoomMessenger?.getSessionById(sessionId)
        // Each message goes through refreshMessageItem, so the list is re-sorted and redrawn once
        // per message; a missing messenger or session loads nothing.
        session?.allMessages?.forEach { adapter.refreshMessageItem(adapter.createMessageItem(it), false) }
        // indexOfFirst gives -1 when the asked message is not listed, and the takeIf drops it so
        // no scroll happens.
        adapter.indexOf(sessionId, arguments?.getString(ARG_MESSAGE_ID))
            .takeIf { it >= 0 }?.let { binding.cmlListView.scrollToPosition(it) }
        // Needed for an empty chat: changed() only runs when a row is added or removed, so with no
        // messages nothing else sets the empty state.
        emptyStateFlow.value = adapter.itemCount == 0
        binding.cmlBtnPinHistory.visibility = View.VISIBLE
        binding.cmlBtnPinHistory.setOnClickListener { openPinHistory() }
    }

    /** Opens this chat's pin history in its own screen. */
    fun openPinHistory() {
        // False when the messenger or the session cannot be found, so the pin history then gets
        // isGroup false.
        val isGroup = messengerInst.zoomMessenger?.getSessionById(sessionId)?.isGroup == true
        startActivity(
            SimpleActivity.newIntent(
                requireContext(), MMChatPinHistoryFragment::class.java.name,
                MMChatPinHistoryFragment.arguments(sessionId, isGroup)
            )
        )
    }

    override fun getTitleResId(): Int = R.string.zm_mm_lbl_chat_messages

    /**
     * An empty list: this screen adds no long-press items of its own.
     */
    override fun buildContextMenuItems(activity: FragmentActivity, item: MMMessageItem?): ArrayList<MessageMenuItem> =
        ArrayList()

    /**
     * The adapter serves as the manager, so updates reported to the base screen edit the same rows
     * the list shows.
     */
    override fun getMessageManager(): MessageListManager = adapter

    /** A copy of the listed rows, so that refreshing a row (which re-sorts the list) leaves it whole. */
    override fun getMessageItems(): List<MMMessageItem> = adapter.items.toList()

    /** The listed messages, by time; every change updates the empty state. */
    private inner class MessageAdapter : RecyclerView.Adapter<MessageHolder>(), MessageListManager {
        // Kept sorted by serverSideTime after each refresh; sortBy is stable, so messages with
        // equal times keep the order they were added in.
        val items = ArrayList<MessageItemData>()

        fun indexOf(sessionId: String?, messageId: String?): Int =
            items.indexOfFirst { it.sessionId == sessionId && it.messageId == messageId }

        private fun changed() {
            // The whole list is redrawn because the sort in refreshMessageItem can move any row.
            notifyDataSetChanged()
            emptyStateFlow.value = items.isEmpty()
        }

        override fun createMessageItem(message: ZoomMessage): MessageItemData =
            MessageItemData.fromMessage(messengerInst, sessionId, message)

        // The messenger looks messages up by XMPP guid, which MessageItemData uses as the message
        // id; null when the messenger, the session or the message is gone.
        override fun loadMessageItem(sessionId: String?, messageId: String?): MessageItemData? {
            val message = messengerInst.zoomMessenger?.getSessionById(sessionId)
                ?.getMessageByXMPPGuid(messageId) ?: return null
            return MessageItemData.fromMessage(messengerInst, sessionId, message)
        }

        override fun getMessageItem(sessionId: String?, messageId: String?): MessageItemData? =
            items.getOrNull(indexOf(sessionId, messageId))

        override fun refreshMessageItem(item: MessageItemData, refreshLayout: Boolean) {
            // Only this chat's messages are listed.
            if (item.sessionId != this@MMChatMessageListFragment.sessionId) return
            // An existing row for the same message is replaced, so a refresh never adds a
            // duplicate.
            val index = indexOf(item.sessionId, item.messageId)
            if (index >= 0) items[index] = item else items.add(item)
            items.sortBy { it.serverSideTime }
            changed()
        }

        override fun updateMessage(sessionId: String?, messageId: String?, refreshLayout: Boolean) {
            val item = loadMessageItem(sessionId, messageId)
            // A message the messenger no longer returns is removed from the list instead of being
            // refreshed.
            if (item != null) refreshMessageItem(item, refreshLayout) else removeMessage(sessionId, messageId)
        }

        override fun removeMessage(sessionId: String?, messageId: String?) {
            // removeAll reports whether anything was removed, so an id that is not listed causes
            // no redraw.
            if (items.removeAll { it.sessionId == sessionId && it.messageId == messageId }) changed()
        }

        override fun removeSessions(sessionIds: Collection<String>) {
            // Only this chat is listed, so a collection that holds its id clears the whole list.
            if (items.removeAll { it.sessionId in sessionIds }) changed()
        }

        override fun removeBuddyMessages(buddyJids: List<String>) {
            if (items.removeAll { it.senderJid in buddyJids }) changed()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
            MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.zm_mm_message_list_item, parent, false))

        override fun onBindViewHolder(holder: MessageHolder, position: Int) {
            val item = items[position]
            holder.sender.text = item.senderName
            holder.time.text = DateTimeUtil.formatTimeOfDay(holder.itemView.context, item.serverSideTime)
        }
    }

    private class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation fail at once if the row layout lacks txtSender or txtTime.
         */
        val sender: TextView = view.findViewById<TextView>(R.id.txtSender)!!
        val time: TextView = view.findViewById<TextView>(R.id.txtTime)!!
    }
}
