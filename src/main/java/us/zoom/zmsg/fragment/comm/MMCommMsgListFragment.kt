/*
 * Shows a list of chat messages held by a MessageListManager that a subclass supplies, inside a
 * title bar, an empty view and a swipe-refresh layout. onCreateView builds the views.
 * onViewCreated then binds the state flows, attaches the download modules to the manager, builds
 * the message menu, and registers with the event bus and three messenger listener sets;
 * onDestroyView removes those registrations again. Messenger callbacks and bus events about edits,
 * revokes, downloads, group changes and template command replies all end in the manager, which
 * reloads, refreshes or removes an item. Subclasses supply the manager, the item list, the title
 * and the context-menu items, and they set emptyStateFlow and loadingStateFlow to choose what
 * shows.
 */
package us.zoom.zmsg.fragment.comm

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.ui.listeners.ActionClickListener
import com.belrozo.videobox.ptapp.IMProtos
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.module.api.chat.IIMChatService
import us.zoom.proguard.BaseMessageSearchHandler
import us.zoom.proguard.BizPreviewDownloader
import us.zoom.proguard.BrowserHelper
import us.zoom.proguard.BuddyNameUtil as BuddyNameHelper
import us.zoom.proguard.ChannelPreviewEvent
import us.zoom.proguard.ClickMessageHandler
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.MMSessionModel
import us.zoom.proguard.ListUtil as CollectionHelper
import us.zoom.proguard.CommMsgListFragmentBinding
import us.zoom.proguard.ContextMenuHandler
import us.zoom.proguard.EventBusProvider
import us.zoom.proguard.FileActionEvent
import us.zoom.proguard.ForwardDialogHelper
import us.zoom.proguard.ForwardMessageHelper
import us.zoom.proguard.FragmentResultHelper
import us.zoom.proguard.FragmentRouteHelper
import us.zoom.proguard.JumpToMessageEvent
import us.zoom.proguard.LinkInterceptor
import us.zoom.proguard.Logger as LogHelper
import us.zoom.proguard.MessageActionDialog
import us.zoom.proguard.MessageActionParams
import us.zoom.proguard.MessageDownloadModule
import us.zoom.proguard.MessageEventPayload
import us.zoom.proguard.MessageItemActionData
import us.zoom.proguard.MessageItemActionHandler
import us.zoom.proguard.MessageListManager
import us.zoom.proguard.MessageListModule
import us.zoom.proguard.MessageMenuHandler
import us.zoom.proguard.MessageMenuHandlerBuilder
import us.zoom.proguard.MessageMenuItem
import us.zoom.proguard.MessageSearchHandler
import us.zoom.proguard.MessageUiEvent
import us.zoom.proguard.MessageUpdateEvent
import us.zoom.proguard.MessengerHelper
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.ZmModuleManager as ModuleServiceProvider
import us.zoom.proguard.OpenLinkEvent
import us.zoom.proguard.SessionNavigateEvent
import us.zoom.proguard.SharedSpaceHelper
import us.zoom.proguard.StringUtils as StringHelper
import us.zoom.videomeetings.R
import us.zoom.zmsg.dataflow.MMFragmentModule
import us.zoom.zmsg.dataflow.MMViewOwner
import us.zoom.zmsg.fragment.MMCommonMsgFragment
import us.zoom.zmsg.message.handler.impl.base.CommClickMessageHandler
import us.zoom.zmsg.model.GroupAction
import us.zoom.zmsg.model.MMZoomFile
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.callback.SharedSpaceHelperUI
import us.zoom.zmsg.ptapp.callback.ZoomMessageTemplateUI
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger
import us.zoom.zmsg.util.bindVisibility
import us.zoom.zmsg.util.launchInViewScope
import us.zoom.zmsg.view.mm.MMMessageItem
import us.zoom.zmsg.view.mm.MessageItemAction
import us.zoom.zmsg.view.mm.message.AbsMessageView

/**
 * Message views report their actions through OnMessageActionListener, and onMessageAction passes
 * each one to actionDispatcher.
 */
abstract class MMCommMsgListFragment : MMCommonMsgFragment(), AbsMessageView.OnMessageActionListener {

    companion object {
        private const val TAG = "MMCommMsgListFragment"

        /**
         * A click on one of the fragment's title-bar views: back and close both close the
         * fragment, as the listeners set in initTitleBar do; other views are ignored.
         */
        @JvmStatic
        fun handleClick(fragment: MMCommMsgListFragment, view: View?) {
            when (view?.id) {
                R.id.cmlBtnBack, R.id.cmlBtnClose -> fragment.closeFragment()
            }
        }
    }

    /**
     * Assigned in onCreateView before initEmptyView and initSwipeRefresh run. Reading it earlier
     * throws, as with any lateinit.
     */
    lateinit var binding: CommMsgListFragmentBinding

    /**
     * The session this screen is tied to, if any. onFileAction compares events against it with
     * StringHelper.matches, onJoinPublicChannelByPreview filters on it when it is not empty, and
     * withTopPinMessage looks up its session.
     */
    var sessionId: String? = null

    /** The chat this screen shows, for screens that set it up (pin history does). */
    val sessionModel: MMSessionModel = MMSessionModel()

    /**
     * Inflated once from the cmlVsEmpty stub in initEmptyView; initStateFlow switches it against
     * the list view.
     */
    private lateinit var emptyView: View

    /**
     * Starts true. While loadingStateFlow is false, the empty view shows until a subclass sets
     * this to false.
     */
    val emptyStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Mirrored into the swipe layout's refreshing spinner. While it is true, the empty view stays
     * hidden even if emptyStateFlow is true.
     */
    val loadingStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Whether a tablet is in landscape. After a configuration change it is always false on phones,
     * because onConfigurationChanged combines the orientation with the tablet check.
     */
    private val landscapeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Created with the fragment and attached in initModules. messengerUiListener feeds it Giphy
     * and preview-picture download results.
     */
    private val commModule: MessageDownloadModule =
        MessageDownloadModule(getMessengerInst())

    /**
     * Built on the first call of getBizPreviewDownloader, so a subclass that overrides that getter
     * never creates it.
     */
    private val bizPreviewDownloaderLazy: Lazy<BizPreviewDownloader> = lazy {
        BizPreviewDownloader(getMessengerInst())
    }

    /**
     * Layout for the empty-view stub; null falls back to zm_default_empty_view.
     */
    open val emptyLayoutResId: Int? = null

    /**
     * Set only when the inflated empty view is itself a TextView. Null keeps the text from the
     * layout.
     */
    open val emptyTextResId: Int? = null

    /**
     * Passed to the menu builder, and it selects star toggling in performStarAction.
     */
    open val isSimpleMode: Boolean = false

    private fun isPinEnabled(): Boolean = false

    /**
     * Given to the menu builder as the top-pin info provider. It is null unless a subclass
     * overrides it.
     */
    open fun getTopPinMsgInfo(): IMProtos.PinMessageInfo? = null

    /** The settings of the chat shown: those of [sessionModel]. */
    open fun getSessionConfig(): MMSessionModel = sessionModel

    /** Shows messageId of sessionId again as the messenger has it, through manager. */
    open fun refreshMessage(
        manager: MessageListManager,
        sessionId: String?,
        messageId: String?,
        refreshLayout: Boolean,
    ) {
        manager.updateMessage(sessionId, messageId, refreshLayout)
    }

    /** The context-menu items for file of message; null offers none (the default). */
    open fun getFileMenuItems(
        message: MMMessageItem,
        activity: FragmentActivity?,
        file: MMZoomFile,
    ): List<ContextMenuItem>? = null

    /** A message held the emoji s that this version cannot show; ignored by default. */
    open fun onUnSupportEmojiReceived(s: String?) {
    }

    /**
     * 0 by default. Any other value makes a pull-to-refresh turn its spinner off at once (see
     * initSwipeRefresh).
     */
    open fun getRefreshMode(): Int = 0

    open fun getBizPreviewDownloader(): BizPreviewDownloader = bizPreviewDownloaderLazy.value

    /**
     * Builds the action dialog that the menu handler opens for a message. initMenuConfig wires it
     * in as the action dialog provider.
     */
    fun getNavDialog(messageId: String?, sessionId: String?): MessageActionDialog {
        return getNavContext().getNavDialogController().createMessageActionDialog(messageId, sessionId)
    }

    /**
     * Goes through IIMChatService when the module manager has that service; without it the call
     * does nothing. The menu's jump action calls it.
     */
    open fun jumpToMessage(msg: MMMessageItem) {
        ModuleServiceProvider.getInstance()
            .getService(IIMChatService::class.java)
            ?.commonMsgListItemJumpToMessage(requireActivity(), msg, false)
    }

    /**
     * The context-menu handler from getContextMenuHandler calls this every time it builds a menu;
     * item may be null.
     */
    abstract fun buildContextMenuItems(
        activity: FragmentActivity,
        item: MMMessageItem?,
    ): ArrayList<MessageMenuItem>

    /**
     * Returns a new handler on each call. The handler claims only the star-click action.
     */
    override fun getItemActionHandler(): MessageItemActionHandler {
        return object : MessageItemActionHandler {
            override fun onAction(
                fragment: androidx.fragment.app.Fragment,
                bus: AbsMessageView.OnMessageActionListener,
                action: MessageItemAction,
                data: MessageItemActionData,
            ): Boolean {
                // Only star clicks reach this handler, per getSupportedActions. It performs the star
                // action and still reports the action as not consumed.
                performStarAction(data.getMessageItem())
                return false
            }

            override fun getSupportedActions(): List<MessageItemAction> {
                return Collections.singletonList(MessageItemAction.MessageItemClickStar)
            }
        }
    }

    /**
     * The clickable messages are the subclass's getMessageItems list, read fresh on each call. The
     * handler always reports non-thread mode.
     */
    override fun getClickHandler(): ClickMessageHandler {
        return object : CommClickMessageHandler(this) {
            override fun getClickableMessages(): List<MMMessageItem> {
                return this@MMCommMsgListFragment.getMessageItems()
            }

            override fun isThreadMode(): Boolean {
                return false
            }
        }
    }

    /**
     * Search handler with no results and no reaction to key changes, so this list offers no search
     * of its own.
     */
    override fun getSearchHandler(): MessageSearchHandler {
        return object : BaseMessageSearchHandler(this) {
            override fun getSearchResults(): List<MMMessageItem>? {
                return null
            }

            override fun onSearchKeyChanged(key: String?) {
            }
        }
    }

    /**
     * Passes menuHandler and the menu config builder as they are when this is called. Menu items
     * come from the subclass's buildContextMenuItems.
     */
    override fun getContextMenuHandler(): ContextMenuHandler {
        return object : MMCommMsgListContextMenuHandler(
            this,
            menuHandler,
            getMenuConfigBuilder()
        ) {
            override fun createMenuItems(
                activity: FragmentActivity,
                item: MMMessageItem?,
            ): ArrayList<MessageMenuItem> {
                return buildContextMenuItems(activity, item)
            }
        }
    }

    /**
     * An item without a messageGuid is left in the list.
     */
    override fun removeMessageItem(item: MMMessageItem) {
        val manager = getMessageManager()
        val messageGuid = item.messageGuid ?: return
        manager.removeMessage(item.sessionId, messageGuid)
    }

    private fun initStateFlow() {
        // Observe merged stateFlow
        launchInViewScope(this) {
            // Example: empty true and loading true combine to false, so the empty view is not
            // chosen while the spinner runs. Empty true and loading false combine to true. The
            // combined value drives bindVisibility for emptyView and cmlListView.
            emptyStateFlow
                .combine(loadingStateFlow) { isEmpty, isLoading ->
                    isEmpty && !isLoading
                }
                .bindVisibility(emptyView, binding.cmlListView)
        }
        // Observe loadingStateFlow
        launchInViewScope(this) {
            // Runs for the life of the view through launchInViewScope, so every loading change
            // reaches the spinner.
            loadingStateFlow.collect {
                binding.cmlSwipeRefreshLayout.isRefreshing = it
            }
        }
    }

    override fun handleEvent(event: MessageUiEvent<MessageEventPayload>) {
    }

    /**
     * The manager builds the item; null means it made none.
     */
    override fun toMessageItem(message: ZoomMessage): MMMessageItem? {
        return getMessageManager().createMessageItem(message)
    }

    override fun updateMessageItem(item: MMMessageItem, refreshLayout: Boolean) {
        getMessageManager().refreshMessageItem(item, refreshLayout)
    }

    /**
     * Returns null without asking the manager when either id is null.
     */
    override fun findMessageItem(sessionId: String?, messageId: String?): MMMessageItem? {
        return sessionId?.let { sId -> messageId?.let { mId -> getMessageManager().getMessageItem(sId, mId) } }
    }

    /**
     * The result is the dispatcher's, telling the caller whether the action was handled.
     */
    override fun onMessageAction(
        action: MessageItemAction?,
        data: MessageActionParams,
    ): Boolean {
        return actionDispatcher.dispatch(action, data)
    }

    override fun getMessageMenuHandler(): MessageMenuHandler? {
        return menuHandler
    }

    override fun initExtraComponents() {
    }

    override fun onStateChanged(state: Int) {
    }

    /**
     * All modules share one MMViewOwner tied to the view lifecycle. Modules that are
     * MessageListModules also receive the manager so they can act on its items.
     */
    private fun initModules() {
        MMViewOwner(viewLifecycleOwner, null).also { viewOwner ->
            getFragmentModules().forEach {
                it.attach(this, viewOwner)
                if (it is MessageListModule) {
                    it.setMessageListManager(getMessageManager())
                }
            }
        }
    }

    /**
     * Subclasses may extend this list. The default holds the download module and the preview
     * downloader, and reading the downloader forces the lazy one to build.
     */
    open fun getFragmentModules(): ArrayList<MMFragmentModule> {
        return arrayListOf<MMFragmentModule>(commModule, getBizPreviewDownloader())
    }

    /**
     * Filter used by loadHistoryMessages; items it rejects are neither preloaded nor refreshed.
     */
    open fun canShowMessage(messageItem: MMMessageItem): Boolean = true

    private fun initEmptyView() {
        // The stub's layout resource must be set before inflate. inflate replaces the stub and
        // returns the new view, which becomes emptyView.
        emptyView = binding.cmlVsEmpty.run {
            layoutResource = emptyLayoutResId ?: R.layout.zm_default_empty_view
            inflate()
        }
        (emptyView as? TextView)?.apply {
            emptyTextResId?.let { setText(it) }
        }
    }

    private fun initSwipeRefresh() {
        binding.cmlSwipeRefreshLayout.let {
            it.setDistanceToTriggerSync(360)
            it.setOnRefreshListener {
                // In mode 0 the spinner is left on, for whatever sets loadingStateFlow to turn
                // off. Any other mode clears it at once.
                if (getRefreshMode() != 0) {
                    it.isRefreshing = false
                }
            }
        }
    }

    /**
     * String resource placed in the title text when the view is built.
     */
    abstract fun getTitleResId(): Int

    private fun initTitleBar(titleBarBinding: CommMsgListFragmentBinding) {
        titleBarBinding.run {
            cmlTxtTitle.setText(getTitleResId())
            cmlBtnBack.setOnClickListener(ActionClickListener(this@MMCommMsgListFragment, 19))
            cmlBtnClose.setOnClickListener(ActionClickListener(this@MMCommMsgListFragment, 19))
            // Tablets show the back button in portrait and close in landscape; phones always show
            // back. The value is only set by onConfigurationChanged, so until then both buttons
            // keep their layout visibility.
            landscapeLiveData.observe(viewLifecycleOwner) { landScape ->
                cmlBtnBack.visibility = if (landScape) View.GONE else View.VISIBLE
                cmlBtnClose.visibility = if (!landScape) View.GONE else View.VISIBLE
            }
            // On tablets the title bar is recoloured and given the tablet back icon. The landscape
            // value is also seeded here, so the observer picks a button as soon as the view
            // exists.
            if (ZmDeviceUtils.isTabletNew(ZmBaseApplication.getAppContext())) {
                cmlTitleBar.setBackgroundColor(resources.getColor(R.color.zm_white, null))
                cmlTxtTitle.setTextColor(resources.getColor(R.color.zm_v2_txt_primary, null))
                cmlBtnBack.setImageDrawable(resources.getDrawable(R.drawable.zm_ic_back_tablet, null))
                landscapeLiveData.value =
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Removes the group and its subgroups from the list for action type 4 when isMeInBuddies is
     * true, and for action type 5 when the current user's jid equals actionOwnerId. Any other
     * type, a null groupId, or a missing messenger or self for type 5 leaves the list unchanged.
     */
    open fun handleGroupAction(action: GroupAction) {
        val groupId = action.groupId ?: return
        val actionType = action.actionType
        if (actionType != 4) {
            if (actionType != 5) {
                return
            }
            val zoomMessenger = messengerInst.zoomMessenger ?: return
            val myself = zoomMessenger.myself ?: return
            if (!StringHelper.areEqual(myself.jid, action.actionOwnerId)) {
                return
            }
        } else if (!action.isMeInBuddies) {
            return
        }
        // The group id and the subgroup ids are combined into one collection and removed in one
        // call.
        getMessageManager().removeSessions(CollectionHelper.union(groupId, action.subGroupIds))
    }

    /**
     * Reloads the message through onMessageUpdate with refreshLayout false. The item is refreshed
     * if the manager can load it and removed otherwise. The false result is returned to the
     * messenger as the callback's answer.
     */
    open fun onMessageReceived(sessionId: String?, messageId: String?): Boolean {
        getMessageManager().onMessageUpdate(
            sessionId,
            messageId,
            refreshLayout = false
        )
        return false
    }

    /**
     * Runs when a buddy's info changes. Every listed message sent by that buddy gets a new sender
     * name and avatar path, and its row is refreshed with relayout. An empty jid, no messenger, an
     * unknown buddy or an empty list returns early.
     */
    fun updateBuddyMessages(
        buddyJid: String?,
        messageList: List<MMMessageItem>,
    ) {
        if (StringHelper.isEmptyOrNull(buddyJid)) return
        val zoomMessenger = messengerInst.zoomMessenger ?: return
        val buddyWithJID = zoomMessenger.getBuddyWithJID(buddyJid) ?: return
        if (CollectionHelper.isEmpty(messageList)) {
            return
        }
        for (item in messageList) {
            if (StringHelper.areEqual(
                    item.senderJid,
                    buddyJid
                )
            ) {
                // For messages that are not group messages and need a session buddy, the session's
                // buddy from the buddy repository is passed to the name lookup; otherwise null is
                // passed.
                item.setSenderName(
                    BuddyNameHelper.getDisplayName(
                        buddyWithJID,
                        if (item.isGroupMessage || !item.needsSessionBuddy()
                        ) null
                        else messengerInst.getBuddyRepository()
                            .getBuddyByJid(item.sessionId, true)
                    )
                )
                // Messages without sender meta info keep their avatar path.
                item.senderMetaInfo?.apply {
                    setAvatarPath(buddyWithJID.localPicturePath)
                }
                updateMessageItem(item, true)
            }
        }
    }

    /**
     * Handles a batch of ids fetched from history. Each non-empty id is loaded through the manager
     * and filtered by canShowMessage, then preloaded if needed and refreshed without relayout. A
     * null or empty session or id list, or a missing context, does nothing.
     */
    open fun loadHistoryMessages(sessionId: String?, messageIds: List<String>?) {
        if (sessionId.isNullOrEmpty() || messageIds.isNullOrEmpty()) {
            return
        }
        val ctx = context ?: return
        for (messageId in messageIds) {
            if (StringHelper.isEmptyOrNull(messageId)) continue
            val item = getMessageManager().loadMessageItem(sessionId, messageId)
            if (item != null && canShowMessage(item)) {
                // The preload uses the item's preloadStart and preloadEnd range. The item is
                // refreshed right away whether or not a preload started.
                if (!item.isLoaded) {
                    MessengerHelper.preloadMessage(
                        ctx,
                        messengerInst,
                        sessionId,
                        messageId,
                        item.preloadStart,
                        item.preloadEnd
                    )
                }
                updateMessageItem(item, false)
            }
        }
    }

    /**
     * Reloads one message. If loadMessageItem returns an item, that item is refreshed with layout
     * false; otherwise the message is removed. With refreshLayout true, a message the manager does
     * not already hold is skipped. Example: refreshLayout true and no held item returns at once;
     * refreshLayout false and a null load removes the message.
     */
    fun MessageListManager.onMessageUpdate(
        sessionId: String?,
        messageId: String?,
        refreshLayout: Boolean = false,
    ) {
        if (sessionId == null) return
        if (messageId == null) return
        if (refreshLayout && getMessageItem(sessionId, messageId) == null) return
        loadMessageItem(sessionId, messageId)?.let {
            refreshMessageItem(it, false)
        } ?: run {
            removeMessage(sessionId, messageId)
        }
    }

    /**
     * Drops the message from the manager. messengerUiListener calls this for successful revokes,
     * and subclasses may override it.
     */
    open fun onMessageRevoked(sessionId: String?, messageId: String?, msgSvrTime: Long) {
        getMessageManager().apply {
            if (sessionId == null) return
            if (messageId == null) return
            removeMessage(sessionId, messageId)
        }
    }

    /**
     * Routes a tapped link in a fixed order. A suspicious link shows the warning dialog unless the
     * FTE_SUSPICIOUS_LINK_REMIND preference is true. A deep link goes to the deep-link router.
     * Otherwise the messenger, scheme, meeting and call interceptors are tried in turn, and the
     * browser opens the url only if none of them claims it.
     */
    @td.e_2
    open fun onLinkOpened(event: OpenLinkEvent?) {
        // The event is flagged handled after whichever branch runs, including the warning dialog.
        // Any other subscriber that checks the flag will then skip the link, so it is routed at
        // most once. Like the other bus handlers, it is ignored unless the fragment is both added
        // and resumed.
        if (!isAdded || !isResumed) return
        event ?: return
        if (event.handled) return

        val zoomMessenger = messengerInst.zoomMessenger ?: return
        val isSuspiciousLink =
            zoomMessenger.isSuspiciousWhenOpenLink(event.url, event.sessionId)
        val isFteSuspiciousLink = PreferenceUtil.readBooleanValue(
            MessengerHelper.buildUserPrefKey("FTE_SUSPICIOUS_LINK_REMIND", messengerInst),
            false
        )
        // Example: a suspicious link with the preference false shows the dialog. A suspicious link
        // with the preference true falls through to the deep-link and interceptor checks like any
        // other link.
        if (isSuspiciousLink && !isFteSuspiciousLink) {
            showLinkRemindDialog(event.sessionId, event.url)
        } else if (messengerInst.isDeepLink(event.url)) {
            getDeepLinkRouter().open(event.url)
        } else if (!LinkInterceptor.handleMessengerLink(messengerInst, event.url) &&
            !LinkInterceptor.handleSchemeLink(event.url) &&
            !LinkInterceptor.handleMeetingLink(event.url) &&
            !LinkInterceptor.handleCallLink(event.url)
        ) {
            BrowserHelper.openUrl(context, event.url)
        }
        event.handled = true
    }

    /**
     * fragmentManager is null once the fragment is detached, and then no dialog is shown.
     */
    private fun showLinkRemindDialog(sessionId: String?, url: String?) {
        val fmgr = fragmentManager
        if (fmgr == null) {
            return
        }
        getNavContext().getNavDialogController().showSuspiciousLinkDialog(fmgr, sessionId, url)
    }

    /**
     * Bus event for a file action. Only actions 1, 2 and 3 for this screen's session reload the
     * message, and only if the manager already holds it, because refreshLayout is true.
     */
    @td.e_2
    fun onFileAction(event: FileActionEvent) {
        val sessionId = event.getSessionId()
        val msgId = event.getMessageId()
        val action = event.getAction()
        if (!StringHelper.matches(sessionId, this.sessionId)) return
        when (action) {
            1, 2, 3 -> getMessageManager().onMessageUpdate(sessionId, msgId, true)
        }
    }

    /**
     * Unlike the other bus handlers here, this one needs the fragment only to be added, not
     * resumed. It asks the manager to update the message with relayout.
     */
    @td.e_2
    fun onMessageUpdated(event: MessageUpdateEvent?) {
        event ?: return
        if (!isAdded) return
        val manager = getMessageManager()
        val sessionId = event.sessionId
        val msgId = event.messageId
        manager.updateMessage(sessionId, msgId, true)
    }

    /**
     * Same jump as jumpToMessage, driven by the bus. It is ignored unless the fragment is added
     * and resumed, and does nothing without IIMChatService.
     */
    @td.e_2
    open fun onJumpToMessage(event: JumpToMessageEvent) {
        if (!isAdded || !isResumed) return
        ModuleServiceProvider.getInstance().getService(IIMChatService::class.java)
            ?.commonMsgListItemJumpToMessage(this.requireActivity(), event.getMessageItem(), false)
    }

    /**
     * Navigates from this screen's session to the event's target through the nav dialog
     * controller. An empty target is ignored.
     */
    @td.e_2
    open fun onNavigateToSession(event: SessionNavigateEvent) {
        if (!isAdded || !isResumed) return

        val targetSessionId = event.getTarget()
        if (TextUtils.isEmpty(targetSessionId)) return

        getNavContext().getNavDialogController().navigate(this, this.sessionId, targetSessionId)
    }

    @td.e_2
    fun onJoinPublicChannelByPreview(event: ChannelPreviewEvent) {
        if (!isAdded || !isResumed) return
        val currentSessionId = this.sessionId
        // When this fragment has a session id, the join goes ahead only if it equals the session
        // id of the event's item (the message showing the preview). An empty session id lets
        // every event through.
        if (!currentSessionId.isNullOrEmpty() &&
            currentSessionId != event.getMessageItem()?.sessionId
        ) {
            return
        }
        // The preview info goes to the chat service, which shows the join flow; without the
        // service nothing happens.
        ModuleServiceProvider.getInstance().getService(IIMChatService::class.java)
            ?.showJoinPublicChannelByPreview(this, event.getPreviewInfo())
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView, so messenger callbacks reach the
     * list only while the view exists. Each callback maps a messenger notice onto the manager, a
     * download module or one of this fragment's open methods.
     */
    private val messengerUiListener: SimpleZoomMessengerUIListener =
        object : SimpleZoomMessengerUIListener() {
            override fun Indicate_DownloadGIFFromGiphyResultIml(
                result: Int,
                errorCode: String?,
                errorMessage: String?,
                pathOriginal: String?,
                path: String?,
                sessionId: String?,
            ) {
                commModule.onGiphyDownloaded(getMessageItems(), result, path, sessionId)
            }

            override fun Indicate_EditMessageResultIml(
                messageId: String?,
                sessionId: String?,
                newMessageId: String?,
                mt: Long,
                msgSvrTime: Long,
                bEmpty: Boolean,
                messengerInst: MessengerInstance,
            ) {
                // An edit can give the message a new id, so the reload uses newMessageId. If the
                // manager cannot load it, onMessageUpdate removes that id.
                getMessageManager().onMessageUpdate(sessionId, newMessageId)
            }

            override fun Indicate_RevokeMessageResult(
                requestId: String?,
                sessionId: String?,
                messageId: String?,
                revokedMessageId: String?,
                msgTime: Long,
                msgSvrTime: Long,
                success: Boolean,
                subMessageIds: List<String>?,
                extInfo: Bundle?,
                messengerInst: MessengerInstance,
            ) {
                // A failed revoke leaves the message listed.
                if (success) {
                    onMessageRevoked(sessionId, messageId, msgSvrTime)
                }
            }

            override fun Notify_FetchHistoryMessagesByIDExpress(
                requestId: String?,
                sessionId: String?,
                messageIds: List<String>?,
            ) {
                // Messages fetched by id go through loadHistoryMessages, which preloads and
                // refreshes them.
                loadHistoryMessages(sessionId, messageIds)
            }

            override fun On_DestroyGroup(reduceGroupCallBacks: IMProtos.ReducedGroupCallBackInfo) {
                // Removes the destroyed group and its subgroups without checking a result code.
                // On_NotifyGroupDestroyV2 below acts only when the result is 0.
                getMessageManager().removeSessions(
                    CollectionHelper.union(
                        reduceGroupCallBacks.groupID,
                        reduceGroupCallBacks.subGroupsList
                    )
                )
            }

            override fun On_NotifyGroupDestroyV2(groupCallBacks: IMProtos.GroupCallBackInfo?) {
                if (groupCallBacks == null) return
                if (groupCallBacks.result != 0) return
                getMessageManager().removeSessions(
                    CollectionHelper.union(groupCallBacks.groupID, groupCallBacks.subGroupsList)
                )
            }

            override fun indicate_BuddyBlockedByIB(blockedList: List<String>?) {
                if (!blockedList.isNullOrEmpty()) {
                    // Messages of the blocked buddies are removed in one call; a null or empty
                    // list does nothing.
                    getMessageManager().removeBuddyMessages(blockedList)
                }
            }

            override fun onConfirmPreviewPicFileDownloaded(
                fullFilePath: String?,
                filePath: String?,
                totalSize: Long,
                errorCode: Int,
            ) {
                commModule.onPreviewPicDownloaded(fullFilePath, filePath, errorCode)
            }

            override fun onGroupAction(
                functionId: Int,
                groupAction: GroupAction?,
                buddyGroup: String?,
                messengerInst: MessengerInstance,
            ) {
                // A null groupAction returns before handleGroupAction is reached.
                this@MMCommMsgListFragment.handleGroupAction(groupAction ?: return)
            }

            override fun onIndicateInfoUpdatedWithJID(jid: String?) {
                // Rewrites sender name and avatar on the listed messages from this jid.
                updateBuddyMessages(jid, getMessageItems())
            }

            override fun onIndicateMessageReceived(
                sessionId: String?,
                senderJid: String?,
                messageId: String?,
            ): Boolean {
                return onMessageReceived(sessionId, messageId)
            }
        }

    /**
     * When a shared space's properties change, every listed message whose session equals the
     * session mapped to that space is collected first. The collected messages are then refreshed
     * without relayout. A null result info does nothing.
     */
    private val sharedSpaceListener: SharedSpaceHelperUI.SharedSpacesUICallback =
        object : SharedSpaceHelperUI.SharedSpacesUICallback() {
            override fun NotifySharedSpacePropertyUpdate(
                result: Int,
                sharedSpacesResultInfo: IMProtos.SharedSpacesResultInfo?,
            ) {
                val spaceResultInfo = sharedSpacesResultInfo ?: return
                val updatedSharedSpaceId = spaceResultInfo.sharedSpaceID
                val updatedName = spaceResultInfo.propertyInfo.sharedSpacesName

                LogHelper.info(
                    getLogTag(),
                    "NotifySharedSpacePropertyUpdate updatedSharedSpaceId=${updatedSharedSpaceId} updatedName${updatedName}"
                )

                val sharedSpaceSessionId = SharedSpaceHelper.getSessionId(messengerInst, updatedSharedSpaceId)
                val messages = getMessageItems()
                val filteredMessageList: MutableList<MMMessageItem> = mutableListOf()
                for (message in messages) {
                    if (StringHelper.areEqual(sharedSpaceSessionId, message.sessionId)) {
                        filteredMessageList.add(message)
                    }
                }
                for (message in filteredMessageList) {
                    getMessageManager().refreshMessageItem(message, false)
                }
            }
        }

    /**
     * Handles replies to interactive template messages. Successful replies reload the message
     * through onMessageUpdate with relayout, so only messages already held are touched. Failed
     * date, radio and time replies instead mark the matching template item failed and refresh the
     * row with relayout.
     */
    private val templateListener: ZoomMessageTemplateUI.IZoomMessageTemplateUIListener =
        object : ZoomMessageTemplateUI.SimpleZoomMessageTemplateUIListener() {
            override fun Notify_EditRobotMessage(sessionId: String?, messageId: String?) {
                getMessageManager().onMessageUpdate(sessionId, messageId, true)
            }

            override fun Notify_RevokeRobotMessage(
                sessionId: String?,
                messageId: String?,
                senderJid: String?,
                threadId: String?,
            ) {
                if (sessionId == null) return
                if (messageId == null) return
                // A revoked bot message is removed; null ids do nothing.
                getMessageManager().removeMessage(sessionId, messageId)
            }

            override fun Notify_SelectCommandResponse(
                success: Boolean,
                selectParam: IMProtos.SelectParam?,
            ) {
                // A missing selectParam gives empty ids instead of null, so this call is made
                // regardless of success.
                getMessageManager().onMessageUpdate(
                    selectParam?.sessionId ?: "",
                    selectParam?.messageId ?: "",
                    true
                )
            }

            override fun notifyCheckBoxsCommandResponse(
                sessionId: String?,
                messageId: String?,
                itemId: String?,
                tsId: String?,
                success: Boolean,
            ) {
                // A failed checkbox reply leaves the message as it is.
                if (success) {
                    getMessageManager().onMessageUpdate(sessionId, messageId, true)
                }
            }

            override fun notifyDatepickerCommandResponse(
                sessionId: String?,
                messageId: String?,
                itemId: String?,
                tsId: String?,
                success: Boolean,
            ) {
                if (success) {
                    getMessageManager().onMessageUpdate(sessionId, messageId, true)
                } else {
                    // The failure path needs the item the manager already holds, its template and
                    // a date picker matching itemId. If any of these is missing, it ends without a
                    // change.
                    sessionId ?: return
                    messageId ?: return
                    val messageItem = getMessageManager().getMessageItem(sessionId, messageId) ?: return
                    val localMessageTemplate = messageItem.messageTemplate ?: return
                    val datePickerItem =
                        localMessageTemplate.findDatePicker(itemId)
                            ?: return
                    datePickerItem.setFailed(true)
                    getMessageManager().refreshMessageItem(messageItem, true)
                }
            }

            override fun notifyRadioButtonCommandResponse(
                sessionId: String?,
                messageId: String?,
                itemId: String?,
                tsId: String?,
                success: Boolean,
            ) {
                if (success) {
                    getMessageManager().onMessageUpdate(sessionId, messageId, true)
                } else {
                    sessionId ?: return
                    messageId ?: return
                    val messageItem = getMessageManager().getMessageItem(sessionId, messageId) ?: return
                    val localMessageTemplate = messageItem.messageTemplate ?: return
                    val radioButtonItem =
                        localMessageTemplate.findRadioButton(itemId)
                            ?: return
                    radioButtonItem.setFailed(true)
                    getMessageManager().refreshMessageItem(messageItem, true)
                }
            }

            override fun notifyTextAreaCommandResponse(
                sessionId: String?,
                messageId: String?,
                itemId: String?,
                tsId: String?,
                success: Boolean,
            ) {
                // The text-area reply reloads the message whether or not it succeeded.
                getMessageManager().onMessageUpdate(sessionId, messageId, true)
            }

            override fun notifyTimepickerCommandResponse(
                sessionId: String?,
                messageId: String?,
                itemId: String?,
                tsId: String?,
                success: Boolean,
            ) {
                if (success) {
                    getMessageManager().onMessageUpdate(sessionId, messageId, true)
                } else {
                    sessionId ?: return
                    messageId ?: return
                    val messageItem = getMessageManager().getMessageItem(sessionId, messageId) ?: return
                    val localMessageTemplate = messageItem.messageTemplate ?: return
                    val timePickerItem =
                        localMessageTemplate.findTimePicker(itemId)
                            ?: return
                    timePickerItem.setFailed(true)
                    getMessageManager().refreshMessageItem(messageItem, true)
                }
            }

            override fun notify_EditLinkUnfuringMessage(sessionID: String?, msgID: String?) {
                // The notice names the unfurl message. Its linkMsgID names the listed message,
                // which is reloaded if the manager already holds it.
                val zoomMessenger = messengerInst.zoomMessenger ?: return
                val chatSession = zoomMessenger.getSessionById(sessionID) ?: return
                val msg = chatSession.getMessageByXMPPGuid(msgID) ?: return
                val msgId = msg.linkMsgID
                getMessageManager().onMessageUpdate(
                    sessionID,
                    msgId, true
                )
            }

            override fun notify_RevokeLinkUnfuringMessage(sessionID: String?, msgID: String?) {
                // Removes the listed message the unfurl links to. Nothing is removed if the
                // session, the message or linkMsgID is missing.
                val zoomMessenger = messengerInst.zoomMessenger ?: return
                val chatSession = zoomMessenger.getSessionById(sessionID) ?: return
                val msg = chatSession.getMessageByXMPPGuid(msgID) ?: return
                val msgId = msg.linkMsgID
                if (sessionID != null && msgId != null) {
                    getMessageManager().removeMessage(sessionID, msgId)
                }
            }
        }

    /**
     * A message counts as the session's top pin when its server time equals the pinned message's
     * svrTime. A null item, session, pin or pinned message gives false.
     */
    fun isTopPinMessage(item: MMMessageItem?): Boolean {
        item ?: return false
        val sessionById = messengerInst.zoomMessenger?.getSessionById(item.sessionId)
        val pinMessage: IMProtos.PinMessageInfo? = sessionById?.topPinMessage
        return pinMessage != null && pinMessage.message != null && item.serverSideTime == pinMessage.message?.svrTime
    }

    /**
     * Calls block with the top pin of this screen's session if there is one; otherwise block is
     * not called.
     */
    fun withTopPinMessage(block: (IMProtos.PinMessageInfo) -> Unit) {
        val zoomMessenger = messengerInst.zoomMessenger ?: return
        zoomMessenger.getSessionById(sessionId)?.topPinMessage?.let(block)
    }

    /**
     * Builds the menu handler once; later calls keep the existing one. The builder gets callbacks
     * into this fragment for the action dialog, pin enabling, forwarding, jumping and the top-pin
     * checks.
     */
    override fun initMenuConfig() {
        if (menuHandler != null) return
        MessageMenuHandlerBuilder(this).apply {
            addCopyOption().addForwardOption().addReplyOption().addEditOption().addDeleteOption()
                .setActionDialogProvider { messageId: String?, sessionId: String? ->
                    getNavDialog(messageId, sessionId)
                }.addPinOption().setPinEnabledProvider { this@MMCommMsgListFragment.isPinEnabled() }
                .addStarOption().addShareOption().addReactionOption().addMoreOption()
                .setForwardAction { msg: MMMessageItem ->
                    showForwardDialog(msg)
                }.setSimpleMode(this@MMCommMsgListFragment.isSimpleMode)
                .setJumpToMessageAction { msg: MMMessageItem ->
                    jumpToMessage(msg)
                }.setTopPinProviders(
                    this@MMCommMsgListFragment::isTopPinMessage,
                    this@MMCommMsgListFragment::getTopPinMsgInfo
                ).setTopPinChecker(
                    this@MMCommMsgListFragment::isTopPinMessage
                )
        }.also {
            menuHandler = it.build()
        }
    }

    /**
     * Turns on the default options, then adds six option rules, each pairing a list of option ids
     * with a set of ids. It also adds the star, unstar and 72 extra options and a custom
     * jump-to-message item. initMenus runs this before initMenuConfig.
     */
    open fun initMenuOptionConfig() {
        getMenuConfigBuilder().getOptionConfig().apply {
            setDefaultOptionsEnabled(true)
        }.also {
            it.setOptionRule(
                listOf(0, 1, 35, 34),
                setOf(18, 21)
            )
        }.also {
            it.setOptionRule(
                listOf(60, 59),
                setOf(18, 21)
            )
        }.also {
            it.setOptionRule(
                listOf(10, 11),
                setOf(9, 19, 57)
            )
        }.also {
            it.setOptionRule(
                listOf(4, 5, 27, 28),
                setOf(9, 27, 30)
            )
        }.also {
            it.setOptionRule(
                listOf(2, 57, 3, 56),
                setOf(9)
            )
        }.also {
            it.setOptionRule(
                listOf(33, 32),
                setOf(27, 30)
            )
        }.also {
            it.getExtraOptions().add(MessageMenuHandler.ACTION_STAR)
            it.getExtraOptions().add(MessageMenuHandler.ACTION_UNSTAR)
            it.getExtraOptions().add(72)
        }.also {
            // Adds a jump-to-message item to every built menu.
            it.getCustomOptionBuilders()
                .add { _ ->
                    MessageMenuItem(
                        getString(R.string.zm_mm_jump_to_message_210513),
                        MessageMenuHandler.ACTION_JUMP_TO_MESSAGE
                    )
                }
        }
    }

    open fun initMenus() {
        // Option rules are set before initMenuConfig builds the handler.
        initMenuOptionConfig()
        // Init menu handler
        initMenuConfig()
    }

    /**
     * Called afresh for every update, removal and lookup in this class, and handed to list modules
     * in initModules.
     */
    abstract fun getMessageManager(): MessageListManager

    /**
     * The current items. The click handler, buddy updates, shared-space updates and Giphy results
     * all read them.
     */
    abstract fun getMessageItems(): List<MMMessageItem>

    private fun performStarAction(messageData: MMMessageItem?) {
        messageData ?: return
        // In simple mode the action toggles the star, the same ids added as extra options in
        // initMenuOptionConfig. Otherwise unstarring applies only to messages starred in the
        // session, and 0 means nothing is performed.
        val actionId: Int = if (isSimpleMode) {
            if (messageData.isStarred) MessageMenuHandler.ACTION_UNSTAR
            else MessageMenuHandler.ACTION_STAR
        } else if (messageData.isStarredInSession)
            MessageMenuHandler.ACTION_UNSTAR_IN_SESSION
        else
            0
        // Example: outside simple mode, a message not starred in the session gives 0, so nothing
        // happens. A null menuHandler also does nothing.
        if (actionId == 0) return
        menuHandler?.performAction(
            this@MMCommMsgListFragment,
            actionId,
            messageData
        )
    }

    /**
     * Opens the forward dialog with the message's session and message id in the bundle under
     * forward_session_id and forward_message_id, plus forward info built from the messenger.
     * Nothing opens without a messenger.
     */
    private fun showForwardDialog(messageItem: MMMessageItem) {
        val zoomMessenger: ZoomMessenger = messengerInst.zoomMessenger ?: return
        val data = Bundle()
        data.putString("forward_session_id", messageItem.sessionId)
        data.putString(
            "forward_message_id",
            messageItem.messageId
        )
        // A message whose combinedMessages holds more than one entry is forwarded as a
        // multi-message.
        val isMultiMessage = messageItem.combinedMessages.size > 1
        ForwardDialogHelper.show(
            this,
            data,
            ForwardMessageHelper.buildForwardInfo(zoomMessenger, messageItem),
            false,
            zoomMessenger.isEnableMyNotes,
            0,
            true,
            117,
            false,
            isMultiMessage,
            messageItem.sessionId,
            messageItem.messageId,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for fragment results under fragmentResultTargetId as soon as the fragment is
        // created.
        FragmentResultHelper.register(this, this.fragmentResultTargetId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return CommMsgListFragmentBinding.inflate(
            inflater,
            container,
            false
        ).also {
            // initTitleBar takes the binding as a parameter because the field is assigned on the
            // next line. initEmptyView and initSwipeRefresh read the field, so they must come
            // after the assignment.
            initTitleBar(it)
            binding = it
            initEmptyView()
            initSwipeRefresh()
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // emptyView and binding exist by now because onCreateView built them; initStateFlow needs
        // both.
        initStateFlow()
        initModules()
        initMenus()
        // Each registration here has a matching removal in onDestroyView, so none outlives the
        // view.
        EventBusProvider.getInstance().register(this)
        messengerInst.messengerUIListenerMgr.addListener(messengerUiListener)
        messengerInst.getSharedSpaceHelperUI().addListener(sharedSpaceListener)
        messengerInst.getMessageTemplateUI().addListener(templateListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusProvider.getInstance().unregister(this)
        messengerInst.messengerUIListenerMgr.removeListener(messengerUiListener)
        messengerInst.getSharedSpaceHelperUI().removeListener(sharedSpaceListener)
        messengerInst.getMessageTemplateUI().removeListener(templateListener)
    }

    override fun showChildDialog(sessionId: String, linkId: String) {
        // Shows the link dialog in the child fragment manager, tagged with the dialog's class
        // name. Nothing shows when the controller returns null.
        getNavContext().getNavDialogController().createLinkDialog(sessionId, linkId)?.apply {
            show(this@MMCommMsgListFragment.childFragmentManager, javaClass.name)
        }
    }

    open fun closeFragment() {
        // On tablets the close is sent as a route action to the type 1 fragment manager under the
        // tablet chats route; with no such manager nothing happens. Phones finish the fragment.
        if (ZmDeviceUtils.isTabletNew(activity)) {
            getFragmentManagerByType(1)?.let {
                FragmentRouteHelper.sendRouteAction(
                    "route_action",
                    "fragment_route_close",
                    it,
                    "tablet_chats_fragment_route"
                )
            }
        } else {
            finishFragment(true)
        }
    }

    override fun dismiss() {
        // Closes the same way as closeFragment, including the tablet route action.
        if (ZmDeviceUtils.isTabletNew(activity)) {
            getFragmentManagerByType(1)?.let {
                FragmentRouteHelper.sendRouteAction(
                    "route_action",
                    "fragment_route_close",
                    it,
                    "tablet_chats_fragment_route"
                )
            }
        } else {
            this.finishFragment(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputed on every configuration change. Phones always get false, so the back button
        // shows and the close button hides.
        landscapeLiveData.value =
            ZmDeviceUtils.isTabletNew(context) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
