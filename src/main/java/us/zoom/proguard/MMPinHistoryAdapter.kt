/*
 * Binds pinned message items to rows for MMPinHistoryListAdapter and routes the list screen's
 * message-manager calls to it. Items are built from the messenger with MessageItemData.fromMessage
 * for the adapter's chat. Every update or removal names a session and is ignored unless it is this
 * adapter's chat. A row shows the sender and the server time of day, and is set activated when its
 * message is the top pin.
 */
package us.zoom.proguard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage
import us.zoom.zmsg.view.mm.MessageItemData

/**
 * The pin-history list over message items: one row per pinned message (sender and time; the top
 * pin is marked), and the message-list manager calls of the list screen handed on to the base.
 */
class MMPinHistoryAdapter(context: Context?) :
    MMPinHistoryListAdapter<MessageItemData>(context), MessageManager {

    override fun createItem(message: ZoomMessage): MessageItemData? =
        MessageItemData.fromMessage(messengerInst, sessionId, message)

    /**
     * A message item with no id is keyed by the empty string.
     */
    override fun guidOf(item: MessageItemData): String = item.messageId ?: ""

    override fun svrTimeOf(item: MessageItemData): Long = item.serverSideTime

    override fun onCreateMessageViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.zm_mm_message_list_item, parent, false))

    override fun onBindMessage(holder: RecyclerView.ViewHolder, item: MessageItemData, isTopPin: Boolean) {
        val row = holder as RowHolder
        row.sender.text = item.senderName
        row.time.text = DateTimeUtil.formatTimeOfDay(row.itemView.context, item.serverSideTime)
        // Set on every bind, so a recycled row that showed the top pin loses its mark.
        row.itemView.isActivated = isTopPin
    }

    override fun findMessage(sessionId: String?, messageId: String?): MessageItemData? =
        super.findMessage(sessionId, messageId)

    override fun createMessageItem(message: ZoomMessage): MessageItemData? = createItem(message)

    override fun loadMessageItem(sessionId: String?, messageId: String?): MessageItemData? {
        // Null when there is no messenger, no such session or no message with that guid.
        val message = messengerInst?.zoomMessenger?.getSessionById(sessionId)
            ?.getMessageByXMPPGuid(messageId) ?: return null
        return MessageItemData.fromMessage(messengerInst, sessionId, message)
    }

    override fun getMessageItem(sessionId: String?, messageId: String?): MessageItemData? =
        findMessage(sessionId, messageId)

    /** Only an item of this chat is shown; it is rebuilt from the messenger by its guid. */
    override fun refreshMessageItem(item: MessageItemData, refreshLayout: Boolean) {
        if (item.sessionId != sessionId) return
        // An item with no id is left as it is.
        updateMessage(item.messageId ?: return)
    }

    /** Rebuilt from the messenger; dropped when the messenger has it no more. */
    override fun updateMessage(sessionId: String?, messageId: String?, refreshLayout: Boolean) {
        if (sessionId != this.sessionId || messageId == null) return
        // The message is read from the messenger twice: once here to tell whether it still exists,
        // and again inside updateMessage(messageId), which also adds a missing row only for a
        // pinned or known guid.
        if (loadMessageItem(sessionId, messageId) == null) removeMessage(messageId) else updateMessage(messageId)
    }

    override fun removeMessage(sessionId: String?, messageId: String?) {
        if (sessionId == this.sessionId) removeMessage(messageId)
    }

    override fun removeSessions(sessionIds: Collection<String>) {
        // data is the adapter's live list, so map copies the guids first; removing while iterating
        // data itself would throw ConcurrentModificationException.
        if (sessionId in sessionIds) data.map { guidOf(it) }.forEach { removeMessage(it) }
    }

    override fun removeBuddyMessages(buddyJids: List<String>) {
        // filter and map build a new list of guids before any row is removed, for the same reason
        // as in removeSessions.
        data.filter { it.senderJid in buddyJids }.map { guidOf(it) }.forEach { removeMessage(it) }
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A layout without these ids fails here, when the row holder is made, rather than at bind
         * time.
         */
        val sender: TextView = view.findViewById<TextView>(R.id.txtSender)!!
        val time: TextView = view.findViewById<TextView>(R.id.txtTime)!!
    }
}
