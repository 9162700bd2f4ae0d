/*
 * Backs a RecyclerView with a chat's pinned message items and one footer row, leaving item
 * creation, guid and time lookup and message-row views to a subclass. The screen first sets the
 * chat, messenger and callbacks, then feeds pages with addMessages and switches the footer with
 * setLoading and setLoadMoreVisible. Rows are matched by guid: updates rebuild an item from the
 * messenger's current message. A guid not listed yet is added on top only if it is in the pinned
 * set or was reported with addMessageIds. Most changes call notifyDataSetChanged, since the footer
 * may appear or go with them.
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage

/**
 * The rows of a chat's pin history, newest pin first, over the item type T that a message row
 * shows, plus one footer row: a spinner while loading, else "load more" while more may come.
 * Items are made from the messenger's messages (createItem) for the guids known to be pinned.
 * MMPinHistoryAdapter is this list over the message items.
 */
abstract class MMPinHistoryListAdapter<T : Any>(protected val context: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index i is adapter position i; the footer comes after the last item.
     */
    private val items = ArrayList<T>()
    /**
     * Guids the screen listed plus guids added on top; removeMessage drops a guid here too, so it
     * is not re-added later unless it is pinned.
     */
    private val messageIds = LinkedHashSet<String>()
    private var pinnedGuids: Set<String> = emptySet()
    /**
     * Starts true so the footer shows once items arrive, before the screen says whether more
     * exist.
     */
    private var loadMoreVisible = true
    private var loading = false
    private var onLoadMore: (() -> Unit)? = null
    var callback: MessageListHost? = null
        private set
    var sessionId: String? = null
        private set
    var messengerInst: MessengerInstance? = null
        private set
    var navContext: Any? = null
        private set
    var topPinMessage: IMProtos.PinMessageInfo? = null
        private set

    /** The message items, in row order. */
    val data: List<T> get() = items

    /** The item for message, or null to show none. */
    protected abstract fun createItem(message: ZoomMessage): T?
    protected abstract fun guidOf(item: T): String
    protected abstract fun svrTimeOf(item: T): Long
    protected abstract fun onCreateMessageViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    protected abstract fun onBindMessage(holder: RecyclerView.ViewHolder, item: T, isTopPin: Boolean)

    fun setCallback(host: MessageListHost?) { callback = host }
    fun setOnLoadMoreClickListener(listener: (() -> Unit)?) { onLoadMore = listener }
    fun setSessionId(id: String?) { sessionId = id }
    fun setMessengerInst(inst: MessengerInstance?) { messengerInst = inst }
    fun setNavContext(nav: Any?) { navContext = nav }

    /** The set is kept, not copied: guids the screen adds later count as pinned. */
    fun setPinnedGuids(guids: Set<String>) { pinnedGuids = guids }

    fun addMessageIds(ids: Collection<String>) { messageIds.addAll(ids) }

    /** Appends the items of messages not listed yet; replace clears the list first. */
    fun addMessages(messages: List<ZoomMessage>, replace: Boolean) {
        if (replace) items.clear()
        for (message in messages) {
            // Also skips a guid repeated inside messages, since items grows as the loop runs; an
            // item that createItem refuses is left out.
            if (indexOfGuid(message.messageID) >= 0) continue
            // Messages added here are not put in messageIds.
            createItem(message)?.let { items.add(it) }
        }
        notifyDataSetChanged()
    }

    fun setLoadMoreVisible(visible: Boolean) {
        loadMoreVisible = visible
        notifyDataSetChanged()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    fun setTopPinMessage(info: IMProtos.PinMessageInfo?) {
        topPinMessage = info
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the row of guid from the messenger; a pinned guid not listed yet is added on top.
     */
    open fun updateMessage(guid: String) {
        // Nothing changes if the messenger lacks the message or createItem gives null.
        val message = findZoomMessage(guid) ?: return
        val item = createItem(message) ?: return
        val index = indexOfGuid(guid)
        if (index >= 0) {
            // Replaced in place, so only that row rebinds.
            items[index] = item
            notifyItemChanged(index)
        } else if (pinnedGuids.contains(guid) || messageIds.contains(guid)) {
            messageIds.add(guid)
            // Index 0 is the newest pin; the full refresh also moves the footer.
            items.add(0, item)
            notifyDataSetChanged()
        }
    }

    /** Rebuilds every row from the messenger. */
    open fun refreshData() {
        for (i in items.indices) {
            // A row whose message is gone keeps its old item.
            val message = findZoomMessage(guidOf(items[i])) ?: continue
            createItem(message)?.let { items[i] = it }
        }
        notifyDataSetChanged()
    }

    fun reloadE2EMessages() = refreshData()

    fun updateE2EMessageState(sessionId: String?, messageId: String?, state: Int) {
        if (sessionId != this.sessionId || messageId.isNullOrEmpty()) return
        updateMessage(messageId)
    }

    /** A preview image finished downloading: rows are rebound to show it. */
    fun onDownloadFinished(reqId: Int, path: String?) {
        // Only message rows are rebound; the footer is outside the range.
        if (items.isNotEmpty()) notifyItemRangeChanged(0, items.size)
    }

    /**
     * The first row with exactly that server time, or -1.
     */
    fun findIndexBySvrTime(svrTime: Long): Int = items.indexOfFirst { svrTimeOf(it) == svrTime }

    fun notifyItemUpdated(index: Int) {
        // Positions outside the items, the footer's included, are ignored.
        if (index in items.indices) notifyItemChanged(index)
    }

    /** Removes guid's row; false when it was not listed. */
    open fun removeMessage(guid: String?): Boolean {
        guid ?: return false
        // Removed even when no row is listed, so the guid cannot return through updateMessage
        // unless pinned.
        messageIds.remove(guid)
        val index = indexOfGuid(guid)
        if (index < 0) return false
        items.removeAt(index)
        notifyDataSetChanged()
        return true
    }

    /** The listed item of messageId in this chat, or null. */
    open fun findMessage(sessionId: String?, messageId: String?): T? {
        if (sessionId != this.sessionId || messageId == null) return null
        // getOrNull turns a missing guid's index -1 into null.
        return items.getOrNull(indexOfGuid(messageId))
    }

    /**
     * False when no top pin is set, as null never equals an item's guid.
     */
    fun isTopPin(item: T): Boolean = topPinMessage?.message?.guid == guidOf(item)

    private fun indexOfGuid(guid: String): Int = items.indexOfFirst { guidOf(it) == guid }

    private fun findZoomMessage(guid: String): ZoomMessage? =
        messengerInst?.zoomMessenger?.getSessionById(sessionId)?.getMessageByXMPPGuid(guid)

    /**
     * e.g. 3 items, not loading, load more visible: 4 rows, with position 3 the footer; no items
     * and not loading: no footer.
     */
    private fun footerShown(): Boolean = loading || (loadMoreVisible && items.isNotEmpty())

    override fun getItemCount(): Int = items.size + if (footerShown()) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_MESSAGE else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_MESSAGE) return onCreateMessageViewHolder(parent)
        val footer = android.widget.FrameLayout(parent.context)
        footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Binding finds the spinner as child 0 and the text as child 1, so this order must stay.
        footer.addView(ProgressBar(parent.context))
        footer.addView(TextView(parent.context).apply { text = "Load more" })
        return object : RecyclerView.ViewHolder(footer) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < items.size) {
            val item = items[position]
            onBindMessage(holder, item, isTopPin(item))
            return
        }
        val footer = holder.itemView as ViewGroup
        footer.getChildAt(0).visibility = if (loading) View.VISIBLE else View.GONE
        val more = footer.getChildAt(1)
        more.visibility = if (loading) View.GONE else View.VISIBLE
        // The listener is read at click time, so one set after binding still applies; with no
        // listener the click does nothing.
        more.setOnClickListener { onLoadMore?.invoke() }
    }

    companion object {
        const val TYPE_MESSAGE = 0
        const val TYPE_FOOTER = 1
    }
}
