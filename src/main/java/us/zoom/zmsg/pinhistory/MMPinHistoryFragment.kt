/*
 * Shows the pinned-message history of one chat session on top of the shared message-list fragment.
 * onCreateView reads the session id from arguments, sets up the session model, registers a
 * link-preview listener and a messenger listener, and wires the list and the view model;
 * onDestroyView removes both listeners and every pending handler task. Pages from the view model
 * are appended to the adapter, and their guids are collected in pinnedGuids, a set the adapter
 * also receives. Messenger callbacks for pin, unpin, remove, sync, E2E and file events are
 * filtered to this session and patch the adapter in place. Most of them also recompute the top pin
 * through updateTopPin, while emptyStateFlow and loadingStateFlow follow the adapter's contents.
 */
package us.zoom.zmsg.pinhistory

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.launch
import us.zoom.module.api.chat.IIMChatService
import us.zoom.proguard.LogMessageBuilder
import us.zoom.proguard.ErrorLogger
import us.zoom.proguard.Logger
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmModuleManager
import us.zoom.proguard.ZoomMessengerProvider
import us.zoom.proguard.MessageManager
import us.zoom.proguard.MenuOptionItem
import us.zoom.proguard.MessageMenuHandler
import us.zoom.proguard.MessageClickHandler
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.MessageListHost
import us.zoom.proguard.MMPinHistoryAdapter
import us.zoom.proguard.MMPinHistoryModule
import us.zoom.proguard.MMPinHistoryViewModelFactory
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.comm.MMCommMsgListFragment
import us.zoom.zmsg.message.handler.impl.base.CommClickMessageHandler
import us.zoom.zmsg.model.MMZoomFile
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.callback.CrawlerLinkPreviewUI
import us.zoom.zmsg.util.formatError
import us.zoom.zmsg.view.mm.MessageItemData
import us.zoom.zmsg.viewmodel.MMPinHistoryViewModel
import us.zoom.zmsg.viewmodel.observeState

abstract class MMPinHistoryFragment : MMCommMsgListFragment(), MessageListHost {

    /**
     * Assigned in initViewModel during onCreateView. The load-more listener set in onViewCreated
     * reads it only when clicked, so the order of those two callbacks keeps it initialized.
     */
    private lateinit var viewModel: MMPinHistoryViewModel

    /**
     * 消息列表适配器
     */
    private val adapter by lazy { MMPinHistoryAdapter(context) }
    /**
     * Main-looper handler for the debounced refresh and the emoji dialog. onDestroyView clears all
     * of its callbacks, so none of them run after the view is gone.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guids known to be pinned, handed to the adapter in onViewCreated. Whether it is empty
     * decides if a loaded page is the first one, so it is cleared before the first load and in
     * onDestroyView.
     */
    private val pinnedGuids = HashSet<String>()
    /**
     * Posted only by onUnSupportEmojiReceived, which checks first that the host activity is a
     * ZMActivity.
     */
    @SuppressLint("UnsafeCast")
    private val showEmojiUpgradeRunnable = Runnable { navContext.getEmojiHelper().showUpgradeDialog(activity as ZMActivity) }
    /**
     * Posted with a 2000 ms delay by scheduleRefresh and onMessageDeleted. Both remove it before
     * posting again, so three events 500 ms apart give one refresh 2 s after the third.
     */
    private val refreshRunnable = Runnable { adapter.refreshData() }
    /**
     * Cached top pin returned by getTopPinMsgInfo. updateTopPin resets it to null before each
     * lookup, so it stays null unless the lookup callback runs.
     */
    private var topPinInfo: IMProtos.PinMessageInfo? = null
    /**
     * Once set, checkE2eOnlineMembers stops checking. Nothing here resets it, so presence events
     * reload E2E messages at most once per fragment instance.
     */
    private var hasE2eOnlineMember = false

    private val linkPreviewListener = object : CrawlerLinkPreviewUI.SimpleCrawlerLinkPreviewUIListener() {

        // Responses with a null or empty message guid are ignored. Otherwise only that message's
        // row is refreshed, so its preview can appear.
        override fun OnLinkCrawlResult(response: IMProtos.CrawlLinkResponse?) {
            response?.msgGuid?.let { id ->
                if (id.isNotEmpty()) {
                    adapter.updateMessage(id)
                }
            }
        }

        // Image and favicon downloads both end in onDownloadFinished, keyed by the request id.
        override fun OnDownloadImage(reqId: Int, path: String?) {
            adapter.onDownloadFinished(reqId, path)
        }

        override fun OnDownloadFavicon(reqId: Int, path: String?) {
            adapter.onDownloadFinished(reqId, path)
        }
    }

    private val messengerListener = object : SimpleZoomMessengerUIListener() {

        override fun Indicate_GetContactsPresence(
            addList: MutableList<String>?,
            removeList: MutableList<String>?,
        ) {
            checkE2eOnlineMembers(addList)
        }

        override fun Indicate_OnlineBuddies(jids: MutableList<String>?) {
            checkE2eOnlineMembers(jids)
        }

        override fun Indicate_BuddyPresenceChanged(jid: String?) {
            // A null jid returns early, so no list is built.
            checkE2eOnlineMembers(listOf(jid ?: return))
        }

        override fun Indicate_FileActionStatus(
            integrationType: Int,
            requestId: String?,
            status: String?,
            fileName: String?,
            sessionId: String?,
            messageId: String?,
        ) {
            scheduleRefresh(sessionId, integrationType)
        }

        override fun Indicate_FileMessageDeleted(
            sessionId: String?,
            messageId: String?,
            messengerInst: ZoomMessengerProvider,
        ) {
            onMessageDeleted(sessionId, messageId)
        }

        override fun E2E_MessageStateUpdate(
            sessionID: String?,
            messageID: String?,
            e2eSessionState: Int,
        ) {
            onE2eStateChanged(sessionID, e2eSessionState, messageID)
        }

        override fun Indicate_SyncTopPinMessages(
            result: String?,
            reqId: Int,
            pinMessages: MutableMap<String, IMProtos.PinMessageInfo>?,
        ) {
            onSyncTopPins(reqId, pinMessages)
        }

        override fun Indicate_TopPinMessage(
            result: IMProtos.PinMessageCallBackInfo?,
            botId: String?,
        ) {
            onTopPinResult(result)
        }

        override fun Indicate_UnTopPinMessage(
            result: IMProtos.PinMessageCallBackInfo?,
            botId: String?,
        ) {
            onTopPinResult(result)
        }

        override fun Indicate_RemovePinMessage(
            result: IMProtos.PinMessageCallBackInfo?,
            botId: String?,
        ) {
            onRemoveTopPin(result)
        }
    }

    /**
     * Events for other sessions are dropped. Of the rest, only integrationType 1 schedules the
     * debounced refresh; every other type does nothing.
     */
    private fun scheduleRefresh(sessionId: String?, integrationType: Int) {
        if (!StringUtils.isSameString(sessionId, this.sessionId)) {
            return
        }

        when (integrationType) {
            1 -> {
                mainHandler.removeCallbacks(refreshRunnable)
                mainHandler.postDelayed(refreshRunnable, 2000)
            }
        }
    }

    override fun getFileMenuItems(
        message: MessageItemData,
        activity: FragmentActivity?,
        file: MMZoomFile,
    ): List<ContextMenuItem>? {
        return null
    }

    /**
     * Shared by the pin and unpin callbacks. For a matching session the top pin is always
     * recomputed. The first pin info is added to pinnedGuids and its row updated only when the
     * result is 0, at least one info exists and its svrTime is non-zero.
     */
    private fun onTopPinResult(
        info: IMProtos.PinMessageCallBackInfo?,
    ) {
        info ?: return
        if (!StringUtils.isSameString(sessionId, info.sessionID)) {
            return
        }

        updateTopPin()
        if (info.result != 0 || info.pinMsgs.pinMessageInfoCount <= 0 || info.pinMsgs.getPinMessageInfo(0).message.svrTime == 0L) {
            return
        }

        val guid = info.pinMsgs.getPinMessageInfo(0).message.guid
        pinnedGuids.add(guid)
        adapter.updateMessage(guid)
        emptyStateFlow.value = adapter.data.isEmpty()
    }

    private fun onE2eStateChanged(sessionId: String?, state: Int, messageId: String?) {
        // Every update is logged at error level, even ones for other sessions, because logging
        // comes before the session filter.
        Logger.e(logTag, "E2E_MessageStateUpdate sessionID:%s e2eSessionState:%s  ", sessionId, state)
        if (!StringUtils.isSameString(sessionId, this.sessionId)) {
            return
        }
        adapter.updateE2EMessageState(sessionId, messageId, state)
        updateTopPin()
    }

    override fun loadHistoryMessages(
        reason: String?,
        seekTargetIdList: List<String>?,
    ) {
        super.loadHistoryMessages(reason, seekTargetIdList)
        updateTopPin()
    }

    /**
     * Rows from other sessions are never shown in this list.
     */
    override fun canShowMessage(messageItem: MessageItemData): Boolean {
        return StringUtils.isSameString(sessionId, messageItem.sessionId)
    }

    override fun onMessageReceived(
        sessionId: String?,
        messageId: String?,
    ): Boolean {
        // Needs a non-empty session id equal to this one and a non-empty message id. Only E2E
        // messages found in the adapter are refreshed, and they are refreshed by their
        // e2eMessageId rather than by messageId.
        if (sessionId?.isNotEmpty() == true && sessionId == this.sessionId && messageId?.isNotEmpty() == true) {
            val messageItemData = getMessageManager().findMessage(sessionId, messageId)
            if (messageItemData?.isE2EMessage == true) {
                refreshMessage(getMessageManager(), sessionId, messageItemData.e2eMessageId, true)
            }
        }
        return false
    }

    /**
     * Acts only on reqId 0 with a non-empty map keyed by session id that holds this session. It
     * then recomputes the top pin and marks that session's pinned guid, unless the guid is null or
     * empty.
     */
    private fun onSyncTopPins(
        reqId: Int,
        pinMessages: MutableMap<String, IMProtos.PinMessageInfo>?,
    ) {
        if (reqId == 0 && pinMessages != null && pinMessages.isNotEmpty()) {
            if (!pinMessages.containsKey(sessionId)) {
                return
            }

            updateTopPin()
            val pinMessage = pinMessages[sessionId ?: return]
            val guid = pinMessage?.message?.guid
            if (guid.isNullOrEmpty()) {
                return
            }

            pinnedGuids.add(guid)
            adapter.updateMessage(guid)
            emptyStateFlow.value = adapter.data.isEmpty()
        }
    }

    /**
     * After the base class handles the revoke, the row is found by server time rather than by guid
     * and redrawn.
     */
    override fun onMessageRevoked(
        sessionId: String?,
        guid: String?,
        msgSvrTime: Long,
    ) {
        super.onMessageRevoked(sessionId, guid, msgSvrTime)
        adapter.notifyItemUpdated(adapter.findIndexBySvrTime(msgSvrTime))
    }

    /**
     * With hasRemovedTop, removedTopMsgID is dropped, and the top pin is recomputed only if the
     * adapter actually removed that row. Otherwise, a result of 0 with a first pin info whose
     * svrTime is non-zero drops that guid instead.
     */
    private fun onRemoveTopPin(
        info: IMProtos.PinMessageCallBackInfo?,
    ) {
        info ?: return
        if (!StringUtils.isSameString(sessionId, info.sessionID)) {
            return
        }

        if (info.hasRemovedTop) {
            pinnedGuids.remove(info.removedTopMsgID)
            if (adapter.removeMessage(info.removedTopMsgID)) {
                updateTopPin()
            }
        } else if (info.result == 0 && info.pinMsgs.pinMessageInfoCount > 0) {
            if (info.pinMsgs.getPinMessageInfo(0).message.svrTime == 0L) {
                return
            }

            val guid = info.pinMsgs.getPinMessageInfo(0).message.guid
            pinnedGuids.remove(guid)
            adapter.removeMessage(guid)
        }

        // The empty state shows once a removal leaves the list empty.
        emptyStateFlow.value = adapter.data.isEmpty()
    }

    /**
     * Turns the menu on, adds two numeric action ids, and adds two custom items: jump to message
     * and remove from history. The builders are lambdas, so getString runs only when an item is
     * built.
     */
    override fun initMenuOptionConfig() {
        getMsgListConfig().getMenuOptionConfig().apply {
            setEnabled(true)
            getActionIds().add(39)
            getActionIds().add(42)
            getCustomItemBuilders().add {
                MenuOptionItem(getString(R.string.zm_mm_jump_to_message_210513), MessageMenuHandler.ACTION_JUMP_TO_MESSAGE)
            }
            getCustomItemBuilders().add {
                MenuOptionItem(
                    getString(R.string.zm_lbl_remove_from_history_196619),
                    43
                )
            }
        }
    }

    /**
     * The click handler works in history mode over the adapter's current list.
     */
    override fun getClickHandler(): MessageClickHandler {
        return object : CommClickMessageHandler(this) {
            override fun getMessageList(): List<MessageItemData> {
                return this@MMPinHistoryFragment.getMessageItems()
            }

            override fun isHistoryMode(): Boolean {
                return true
            }
        }
    }

    override fun getMessageItems(): List<MessageItemData> = adapter.data

    /**
     * The adapter doubles as the message manager, so onMessageReceived looks messages up in the
     * loaded rows.
     */
    override fun getMessageManager(): MessageManager = adapter

    override fun jumpToMessage(messageItemData: MessageItemData) {
        // The safe call makes this a no-op when the chat service is not registered.
        ZmModuleManager.getInstance().getService(IIMChatService::class.java)?.commonMsgListItemJumpToMessage(
            requireActivity(), messageItemData, true
        )
    }

    override fun getTitleResId(): Int = R.string.zm_mm_lbl_group_pin_history_196619

    override val emptyTextResId: Int? = R.string.zm_mm_pin_history_empty_196619

    override fun getTopPinMsgInfo(): IMProtos.PinMessageInfo? {
        return topPinInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The session id must be set before sessionModel.setup and super.onCreateView. A missing
        // isGroup argument defaults to false.
        sessionId = arguments?.getString("sessionID")
        val isGroup = arguments?.getBoolean("isGroup") ?: false

        sessionModel.setup(
            messengerInst,
            StringUtils.safeString(sessionId),
            isGroup
        )
        sessionModel.bindLifecycle(lifecycle)

        CrawlerLinkPreviewUI.getInstance().addListener(linkPreviewListener)

        // The base class inflates the layout. The binding used below comes from this call, so
        // these steps cannot move above it.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // 不支持下拉刷新
        binding.swipeRefreshLayout.isEnabled = false

        initListView()
        initViewModel()

        messengerInst.messengerUIListenerMgr.addListener(messengerListener)

        return view
    }

    /**
     * Reverses the registrations made in onCreateView. Clearing pinnedGuids lets the next view
     * detect its first page.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        pinnedGuids.clear()
        mainHandler.removeCallbacksAndMessages(null)
        messengerInst.messengerUIListenerMgr.removeListener(messengerListener)
        CrawlerLinkPreviewUI.getInstance().removeListener(linkPreviewListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the adapter this fragment as callback, the session, the messenger, the nav context
        // and the shared guid set. Load more asks the view model for the next page with true.
        adapter.apply {
            setCallback(this@MMPinHistoryFragment)
            setOnLoadMoreClickListener { viewModel.loadPinHistory(true) }
            setSessionId(this@MMPinHistoryFragment.sessionId)
            setMessengerInst(this@MMPinHistoryFragment.messengerInst)
            setNavContext(this@MMPinHistoryFragment.navContext)
            setPinnedGuids(pinnedGuids)
        }
        updateTopPin()
    }

    private fun initListView() {
        binding.recyclerView.also { listView ->
            listView.adapter = adapter
            listView.setHasFixedSize(true)
            // Anonymous subclass of LinearLayoutManager with no overrides.
            listView.layoutManager = object : LinearLayoutManager(listView.context) {}
            listView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {

                    // In an E2E session, E2E messages are reloaded each time scrolling comes to
                    // rest.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && sessionModel.isE2ESession()
                        ) {
                            adapter.reloadE2EMessages()
                        }
                    }
                }
            )
        }
    }

    private fun initViewModel() {
        // The view model is scoped to the activity, so it can outlive this view. That is why it is
        // reset before the first load below.
        viewModel = ViewModelProvider(
            requireActivity(), MMPinHistoryViewModelFactory(
                MMPinHistoryModule(
                    messengerInst,
                    StringUtils.safeString(sessionId),
                    requireContext()
                )
            )
        )[MMPinHistoryViewModel::class.java].apply {
            initialize()
        }
        viewModel.getPinHistoryData().observeState(viewLifecycleOwner) {
            // Appends guids and messages. For example, the first page arrives while pinnedGuids is
            // empty, so isFirstPage is true and the list scrolls to the top; a second page finds
            // the set already filled and keeps the scroll position.
            onSuccess {
                emptyStateFlow.value = false
                val isFirstPage = pinnedGuids.isEmpty()
                pinnedGuids.addAll(it.guids)
                adapter.addMessageIds(it.guids)
                adapter.addMessages(it.messages, false)
                if (isFirstPage) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
            onEmpty {
                Logger.w(logTag, "request pin history list returned empty")
                // An empty page hides "load more". The empty state shows only if the list holds
                // nothing.
                emptyStateFlow.value = adapter.data.isEmpty()
                adapter.setLoadMoreVisible(false)
            }
            // Failures are only logged. The list and the flags stay as they are until onComplete
            // clears loading.
            onFailed { failedCode, msg, throwable ->
                Logger.w(
                    logTag,
                    LogMessageBuilder.of("request pin history list failed")
                        .append(formatError(failedCode, msg, throwable)).toString()
                )
            }
            onStart {
                // The spinner shows while loading only if nothing is listed yet. It always stops
                // when loading completes.
                loadingStateFlow.value = adapter.data.isEmpty()
                adapter.setLoading(true)
            }
            onComplete {
                loadingStateFlow.value = false
                adapter.setLoading(false)
            }
        }
        // withStarted suspends until the view lifecycle is at least STARTED and then runs the
        // block once. It clears the guid set and resets the view model, so the load with false is
        // treated as the first page.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.withStarted {
                pinnedGuids.clear()
                viewModel.reset()
                viewModel.loadPinHistory(false)
            }
        }
    }

    /**
     * Clears the cached pin, then stores whatever withTopPinMessage supplies and passes it to the
     * adapter.
     */
    private fun updateTopPin() {
        topPinInfo = null
        withTopPinMessage {
            topPinInfo = it
            adapter.setTopPinMessage(it)
        }
    }

    private fun checkE2eOnlineMembers(onlineBuddies: List<String>?) {
        // Runs only with E2E enabled, no match found yet and a non-empty list. If the group is
        // missing or none of its E2E online members is in the list, it returns; otherwise it sets
        // the flag and reloads E2E messages.
        if (getSessionConfig().isE2EEnabled() && !hasE2eOnlineMember && onlineBuddies?.isNotEmpty() == true) {
            messengerInst.zoomMessenger?.getGroupById(sessionId)?.e2EOnLineMembers?.firstOrNull {
                onlineBuddies.contains(it)
            } ?: return
            hasE2eOnlineMember = true
            adapter.reloadE2EMessages()
        }
    }

    private fun onMessageDeleted(
        sessionId: String?,
        messageId: String?,
    ) {
        // For this session, a non-empty message id schedules the same 2-second debounced refresh
        // as scheduleRefresh. A null or empty id is only logged.
        if (!StringUtils.isSameString(this.sessionId, sessionId)) return
        if (messageId?.isNotEmpty() == true) {
            mainHandler.removeCallbacks(refreshRunnable)
            mainHandler.postDelayed(refreshRunnable, 2000)
        } else {
            Logger.e(logTag, "Indicate_MessageDeleted sessionID:%s msgID:%s  ", sessionId, messageId)
        }
    }

    override fun onUnSupportEmojiReceived(s: String?) {
        // Empty strings are skipped, and so is everything when unsupported emoji are ignored by
        // configuration. A non-ZMActivity host is reported as a ClassCastException and stops here.
        // If the dialog is already showing nothing happens; otherwise posting with a 100 ms delay
        // turns a burst of events into one dialog.
        if (s.isNullOrEmpty() || navContext.getConfig().getEmojiConfig().isUnsupportedEmojiIgnored()) return
        val activity = activity
        if (activity !is ZMActivity) {
            ErrorLogger.report(ClassCastException("$logTag-> onUnSupportEmojiReceived: $activity"))
            return
        }

        if (navContext.getEmojiHelper().isUpgradeDialogShowing(activity)) {
            return
        }

        mainHandler.removeCallbacks(showEmojiUpgradeRunnable)
        mainHandler.postDelayed(showEmojiUpgradeRunnable, 100L)
    }
}
