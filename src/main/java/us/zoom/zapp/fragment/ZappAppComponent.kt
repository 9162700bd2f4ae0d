/*
 * Hosts the mini-app pages inside a fragment and turns view-model events into page actions:
 * opening, reloading, loading verified URLs, closing apps, and sharing or sending them.
 * initViewModel must run before initViewModels, which starts one lifecycle-bound collector per
 * view-model flow. Each collected value goes to a private handler, and most of those work through
 * runWithZappLogic or the UI view model. Some handlers then call notifyViewModelChanged so the
 * host screen matches the view model. The chat view-model listener is added in onCreateView and
 * removed in onDestroy, and the public on* methods let outside callers enter the same handlers.
 */
package us.zoom.zapp.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.confapp.meeting.buddy.ConfSelectedBuddyInfo
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.ActionSheetAction
import us.zoom.proguard.ActivityStartHelper
import us.zoom.proguard.BaseRunningZappAppEvent
import us.zoom.proguard.CallBackActions
import us.zoom.proguard.FileProviderHelper
import us.zoom.proguard.Logger
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.UploadEvent
import us.zoom.proguard.ZappActionSheetAction
import us.zoom.proguard.ZappChatAppViewModel
import us.zoom.proguard.ZappFragmentHelper
import us.zoom.proguard.ZappHostNotifier
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappOpenAppAction
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.proguard.ZappPageState
import us.zoom.proguard.ZappStartArguments
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappVerifyUrlResult
import us.zoom.proguard.ZmAlertDialogHelper
import us.zoom.proguard.ZmModuleManager
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.data.ZappStartPageType
import us.zoom.zapp.helper.ZappDialogHelper
import us.zoom.zapp.helper.ZappHelper
import us.zoom.zapp.jni.common.CommonZapp
import us.zoom.zapp.jni.common.ICommonZappService
import us.zoom.zapp.protos.ZappProtos
import us.zoom.zapp.view.ZappContainerLayout
import us.zoom.zapp.viewmodel.ZappUIViewModel
import us.zoom.zmsg.model.ZmBuddyMetaInfo

class ZappAppComponent(fragment: ZappAppFragment) : ZappBaseComponent<ZappAppFragment>(fragment),
    ZappChatAppViewModel.Listener {

    companion object {
        private const val TAG = "ZappAppComponent"
    }

    // ZappActionSheetViewModel
    private var actionSheetViewModel: ZappActionSheetViewModel? = null

    /**
     * Read once when the component is built, after the base class has set zappAppInst; it stays
     * null if the instance has no common module.
     */
    val commonZapp: CommonZapp? = ZappManager.get(zappAppInst).getCommonModule()?.getCommonZapp()

    /**
     * Only starts collectors and reads no flow value yet. Each collector looks up its view model
     * when its lifecycle state is reached, so the view models only need to exist by then.
     */
    override fun initViewModels() {
        initUIViewModelObserver()
        initCommonViewModelObserver()
        initTitleBarViewModelObserver()
        initActionSheetViewModelObserver()
        initCallBackViewModelObserver()
        initCallBackRequestObservers()
    }

    /** The running apps' icons, invitations and close requests, each collected while the view is started. */
    private fun initCallBackRequestObservers() {
        // The three observers are child coroutines of one view-scoped job, so all three end when
        // the view lifecycle is destroyed.
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            launch { launchIconObserver(mAttachedFragment, Lifecycle.State.STARTED) }
            launch { launchInvitationObserver(mAttachedFragment, Lifecycle.State.STARTED) }
            launch { launchCallBackObserver(mAttachedFragment, Lifecycle.State.STARTED) }
        }
    }

    suspend fun observeCallBackEvents() = collectCallBackCloseRequests(this)

    fun getActionSheetViewModel() = actionSheetViewModel

    fun onHandleActionSheetAction(item: ActionSheetAction) = handleActionSheetItem(item)

    fun onHandleTitleBarAction(action: ZappTitleBarAction) = handleTitleBarEvent(action)

    fun onZappPageStateChanged(state: ZappPageState) = handlePageState(state)

    fun onOpenVerifiedZappPage(result: ZappVerifyUrlResult) = onZappVerifyUrlResultFetched(result)

    /**
     * The pair's first and second values go to updateAppIcon in that order.
     */
    fun onDownloadedIconReceived(icon: Pair<String, String>) {
        getUIViewModel()?.updateAppIcon(icon.first, icon.second)
    }

    /** The app asks to invite others to it: it is recorded as invited and its page opened. */
    fun onInvitationPageShouldShow(appId: String) {
        getUIViewModel()?.addInvitedApp(appId)
        openAppByAppId(appId, null)
    }

    /** Closes the app's page; with no app left the screen closes. */
    fun closeZapp(appId: String) {
        // With no manager nothing is closed and the activity stays. The activity finishes only
        // after the last app is gone.
        val manager = zappManager ?: return
        manager.closeApp(appId)
        if (!manager.hasApps()) mAttachedFragment.activity?.finish()
    }

    /**
     * Adapts this component to a FlowCollector, so a title-bar action flow can be collected
     * straight into onHandleTitleBarAction.
     */
    internal class TitleBarActionCollector(
        private val component: ZappAppComponent,
    ) : FlowCollector<ZappTitleBarAction> {
        override suspend fun emit(value: ZappTitleBarAction) {
            component.onHandleTitleBarAction(value)
        }
    }

    /**
     * Adapts this component to a FlowCollector that passes each page state to
     * onZappPageStateChanged, which updates the title and dismisses the action sheet.
     */
    internal class PageStateCollector(
        private val component: ZappAppComponent,
    ) : FlowCollector<ZappPageState> {
        override suspend fun emit(value: ZappPageState) {
            component.onZappPageStateChanged(value)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        Logger.info(TAG, "initViewModel2: ${getTitleBarViewModel()}")
        // Sets the field that initActionSheetViewModelObserver and every sheet-showing method
        // read. If it is still null when they run, they silently do nothing.
        actionSheetViewModel = ZappActionSheetViewModel.getInstance(zappAppInst)
    }

    /**
     * Looked up through the module manager on every access and never cached, so each use may see
     * null.
     */
    private val meetingService: IZmMeetingService?
        get() = ZmModuleManager.getInstance().getService(IZmMeetingService::class.java)
    val contentViewGroup: ViewGroup?
        get() = contentLayout as? ViewGroup

    /**
     * Java callers see this property as uiViewModelProperty(), which is separate from the
     * getUIViewModel() method it calls.
     */
    @get:JvmName("uiViewModelProperty")
    val uiViewModel: ZappUIViewModel?
        get() = getUIViewModel()

    private fun initActionSheetViewModelObserver() {
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            // The field is read again each time the view reaches STARTED, and collection is
            // cancelled when it drops below STARTED, so no sheet action is handled while the view
            // is stopped.
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Listener view model
                actionSheetViewModel?.actionFlow?.collect {
                    handleActionSheetItem(it)
                }
            }
        }
    }

    private fun initCallBackViewModelObserver() {
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                getCallBackViewModel()?.openAppRequestFlow?.collect {
                    onZappOpenRequestReceived(it)
                }
            }
        }
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                getCallBackViewModel()?.appInfoFlow?.collect {
                    onAppInfoReceived(it)
                }
            }
        }
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            // Uses CREATED rather than STARTED, so verification results keep being handled while
            // the view is stopped but not destroyed.
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                getCallBackViewModel()?.verifyUrlResultFlow?.collect {
                    onZappVerifyUrlResultFetched(it)
                }
            }
        }

        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                getCallBackViewModel()?.openAppIdFlow?.collect {
                    requestOpenApp(it)
                }
            }
        }
    }

    private fun initCommonViewModelObserver() {
        getCommonViewModel()?.run {
            val viewLifecycleOwner = mAttachedFragment.viewLifecycleOwner
            // The observer is tied to the view lifecycle owner, so upload events reach
            // handleUploadEvent only while the view exists.
            getUploadEvent().observeEvent(viewLifecycleOwner, Observer(this@ZappAppComponent::handleUploadEvent))
        }
    }

    private fun initTitleBarViewModelObserver() {
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                //  Listener view model
                getTitleBarViewModel()?.titleBarActionFlow?.collect {
                    handleTitleBarEvent(it)
                }
            }
        }
    }

    private fun initUIViewModelObserver() {
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            mAttachedFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends for as long as its flow runs, so the two flows get
                // separate child coroutines to be collected at the same time instead of one after
                // the other.
                getUIViewModel()?.let { viewModel ->
                    launch {
                        viewModel.pageStateFlow.collect {
                            handlePageState(it)
                        }
                    }
                    launch {
                        viewModel.refreshAppFlow.collect {
                            handleRefreshAction(it)
                        }
                    }
                }
            }
        }
    }

    private fun handleRefreshAction(appId: String) {
        getUIViewModel()?.refresh(appId)

        // The host is told after the view model has changed, so it reads the refreshed state.
        notifyViewModelChanged()
    }

    private fun handleBackAction() {
        getUIViewModel()?.goBack()

        notifyViewModelChanged()
    }

    private fun handleTitleBarBack() {
        getUIViewModel()?.onTitleBack()

        prepareReload()
    }

    private fun showMoreMenu() {
        // Passes whether this is the conference instance, so the menu can differ per instance. An
        // empty list is treated like a missing one: it is logged and no sheet appears.
        getUIViewModel()?.getMorePopMenu(zappAppInst == ZappAppInst.CONF_INST)?.takeIf {
            it.isNotEmpty()
        }?.let {
            // Show more menu
            actionSheetViewModel?.showActionSheet(it)
        } ?: Logger.error(TAG, "More menu action list is null, can't show it.")
    }

    private fun showInvitedAppActions() {
        // Invited-app pages list the invited apps, and every other page type lists the opened
        // apps.
        if (getStartArguments().startPageInfo.getPageType() == ZappStartPageType.INVITED_APP_PAGE) {
            getUIViewModel()?.getInvitedAppList()?.takeIf {
                it.isNotEmpty()
            }?.let {
                actionSheetViewModel?.showAppList(it)
            } ?: Logger.error(TAG, "Opened app list is null, can't show it.")
        } else {
            getUIViewModel()?.getOpenedAppList()?.takeIf {
                it.isNotEmpty()
            }?.let {
                actionSheetViewModel?.showAppList(it)
            } ?: Logger.error(TAG, "Opened app list is null, can't show it.")
        }
    }

    private fun notifyViewModelChanged() {
        // The conference instance only passes the fragment. Other instances also pass the current
        // app name, or an empty string when no app info exists, plus the fragment's host info.
        when (zappAppInst) {
            ZappAppInst.CONF_INST -> {
                ZappHostNotifier.notifyChanged(mAttachedFragment)
            }

            else -> {
                val title: String =
                    getUIViewModel()?.getCurrentAppInfo()?.getAppName() ?: ""

                ZappHostNotifier.notifyChanged(
                    mAttachedFragment,
                    title,
                    ZappFragmentHelper.getHostInfo(mAttachedFragment)
                )
            }
        }
    }

    private fun showSentAppActions() {
        getUIViewModel()?.getSentAppActionList()?.takeIf {
            it.isNotEmpty()
        }?.let {
            actionSheetViewModel?.showActionSheet(it)
        } ?: Logger.error(TAG, "Sent app action list is null, can't show it.")
    }

    /**
     * The opened-app info is written before the meeting starts. requireActivity throws if the
     * fragment is no longer attached.
     */
    private fun startMeeting() {
        Logger.info(TAG, "startMeeting.")
        // Missing app info yields empty strings rather than aborting.
        val zappId: String = getUIViewModel()?.getPageState()?.getAppInfo()?.getAppId() ?: ""
        val appName: String = getUIViewModel()?.getPageState()?.getAppInfo()?.getAppName() ?: ""

        meetingService?.writeZappOpenedInfo(zappId, appName)
        meetingService?.startMeetingForZapp(mAttachedFragment.requireActivity(), zappId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ZappHelper.resetActivity(mAttachedFragment.activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        chatViewModel?.addListener(this)
        // The base view is built first. An app is opened only when the start arguments hold an app
        // id; the bundle id may be null.
        val zappId = getStartArguments().startPageInfo.getAppId() ?: return v
        val bundleId = getStartArguments().startPageInfo.getBundleId()
        openAppByAppId(zappId, bundleId)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        chatViewModel?.removeListener(this)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        val v = view as? ZmSafeWebView

        // For a safe web view, returning true blocks the load, so URLs that canLoadUrl rejects are
        // stopped. Other web views use the base rule.
        v?.run {
            return !canLoadUrl(v, url)
        }

        return super.shouldOverrideUrlLoading(view, url)
    }

    fun restoreStartArguments(startBundle: Bundle?) {
        // Nothing happens when the bundle is null, the parcelable under that key is missing or of
        // another type, or it holds no app id.
        startBundle ?: return
        (startBundle.getParcelable<Parcelable>("ZAPP_START_ARGUMENTS") as? ZappStartArguments)?.run {
            val zappId = startPageInfo.getAppId() ?: return
            val bundleId = startPageInfo.getBundleId()
            openAppByAppId(zappId, bundleId)
        }
    }

    private fun showInvitationSentToast(invitationCount: Int) {
        // A count of zero or less shows no toast. The count picks the plural form and also fills
        // its placeholder; for example, 3 selects the form for 3 and shows 3.
        if (invitationCount > 0) {
            val toastContent =
                mAttachedFragment.context?.resources?.run {
                    getQuantityString(
                        R.plurals.zm_zapp_invitation_sent_toast_341906,
                        invitationCount,
                        invitationCount
                    )
                }

            toastContent?.let { ToastUtils.show(it, Toast.LENGTH_SHORT) }
        }
    }

    private fun requestOpenApp(zappId: String) {
        // Action 2 uses the same path as an open request from the page: the app opens and its last
        // context is updated with null.
        handleJsAppAction(ZappOpenAppResult(zappId, 2))
    }

    private fun openAppByAppId(zappId: String, bundleId: String?) {
        Logger.info(TAG, "openAppByAppId: $zappId, $bundleId")

        // runWithZappLogic gives the block both the logic object and the manager, and the fragment
        // is passed so the logic can work with it.
        runWithZappLogic { logic, manager ->
            logic.openApp(manager, mAttachedFragment, zappId, bundleId)
        }
    }

    fun sendAppInConf(info: ConfSelectedBuddyInfo) {
        Logger.info(TAG, "sendAppInConf")
        // The confirm dialog appears only when the selection has a name value and a current app
        // name exists; otherwise nothing is sent.
        val nameValue = info.getNameValue() ?: return

        val appName: String = getUIViewModel()?.getCurrentAppInfo()?.getAppName() ?: return
        ZappDialogHelper.showSendAppConfirmDialog(mAttachedFragment, appName, nameValue) {
            getUIViewModel()?.apply {
                // Send zapp in conf
                this.sendAppInConf(info)
                // Everyone selected gives the send-to-everyone toast; any other selection counts
                // as one invitation.
                showAppSentToast(info.isAllSelected())
            }
        }
    }

    fun handleInvitePersons(personList: List<ZmBuddyMetaInfo>) {
        // Send zapp to chat
        getUIViewModel()?.run {
            sendAppToChat(personList)

            // The toast count is the list size, so an empty list sends nothing visible to the
            // user.
            showInvitationSentToast(personList.size)
        }
    }

    fun onZappOpenRequestReceived(result: ZappOpenAppResult) {
        Logger.info(TAG, "onZappOpenRequestReceived action:${result.action}.")
        handleJsAppAction(result)
    }

    /**
     * Callback from the chat view model, which registers this component as a listener in
     * onCreateView.
     */
    override fun onRefreshApp(appId: String) {
        runWithZappLogic { logic, manager ->
            logic.reloadApp(manager, appId)
        }
    }

    private fun onZappVerifyUrlResultFetched(result: ZappVerifyUrlResult) {
        // Both the app id and the URL must be present. A failed check is only logged, and the page
        // keeps its current content.
        val id = result.appId ?: return
        val u = result.url ?: return
        val verifyOk = result.verifyOk

        Logger.info(TAG, "onZappVerifyUrlResultFetched: appId:$id, url:$u. verifyOk: ${result.verifyOk}")
        if (verifyOk) {
            loadVerifiedUrl(id, u)
        }
    }

    private fun loadVerifiedUrl(zappId: String, url: String) {
        Logger.info(TAG, "Load verified url: $url.")

        // The URL loads only when the common view model gives a post-data map, which is sent along
        // with the load.
        getCommonViewModel()?.getPostDataMap()?.let { postData ->
            runWithZappLogic { logic, manager ->
                logic.loadUrl(manager, zappId, url, postData)
            }
        }
    }

    private fun onAppInfoReceived(pair: Pair<String, String>) {
        val (first, second) = pair
        getUIViewModel()?.updateAppInfo(first, second)
    }

    @SuppressLint("UnsafeCast")
    override fun onContextChanged(context: ZappProtos.ZappContext?) {
        // Runs before the null check, so even a null context resets the page for a context change.
        prepareForContextChange()

        context ?: return

        val hostActivity = (mAttachedFragment.activity as? ZMActivity) ?: return
        // 未verify通過，不允許打開
        if (!(externalViewModel()?.verifyZappContext(hostActivity, context) != false)) {
            return
        }

        Logger.info(TAG, "onZappContextChanged id: ${context.getAppId()}.")

        // The home URL wins when both URLs are set. With only an install URL the page activity
        // finishes.
        if (!context.getHomeUrl().isNullOrBlank()) {
            // Re load app zapp url
            loadAppByZappContext(
                context
            )
        } else if (!context.getInstallUrl().isNullOrBlank()) {
            // Leave zapp page
            mAttachedFragment.activity?.finish()
        } else {
            Logger.warn(TAG, "homeUrl and installUrl are both empty.")
        }
    }

    override fun onContainerChanged(layout: ZappContainerLayout) {
        val appId: String = layout.getAppId() ?: return
        val currentId: String? = externalViewModel()?.getCurrentZappContext()?.getAppId()
        // Switching to the app that is already current would hide its web view again for nothing,
        // so that case returns early.
        if (appId == currentId) {
            // Appids are the same, do nothing.
            return
        }

        // The old web view is hidden and the current app id updated before the new web view is
        // attached, so the view model already names the new app when attaching runs.
        webView?.visibility = View.GONE
        getUIViewModel()?.updateCurrentAppId(appId)

        val logic = zappLogic ?: return
        val safeWebView = layout.getSafeWebView() ?: return
        logic.attachWebView(safeWebView, appId)
        val zm = zappManager ?: return
        // The open event is sent to the page only for an app that is not open yet, using the
        // layout's web view id and true.
        if (!zm.isAppOpened(appId)) {
            val commonZappService: ICommonZappService? = ZappManager.get(zappAppInst).getCommonZappService()
            commonZappService?.triggerJsEventOpenCloseApp(
                appId,
                layout.getWebviewId(),
                true
            )
        }
    }

    private fun loadAppByZappContext(zappContext: ZappProtos.ZappContext) {
        Logger.info(
            TAG,
            "loadHomeUrlByZappContext id: ${zappContext.getAppId()}."
        )

        runWithZappLogic { logic, manager ->
            getUIViewModel()?.updateZappContext(zappContext)
            // A cached page is not reloaded; the page is only told that its running context
            // changed.
            if (logic.loadFromCache(manager, zappContext.getAppId())) {
                Logger.info(TAG, "Load home url from cache.")
                commonZapp?.triggerJsEventOnRunningContextChange(zappContext.getAppId())
            } else {
                logic.loadHomeUrl(manager, mAttachedFragment, zappContext)
            }
        }
    }

    private fun showAppSentToast(isEveryone: Boolean) {
        if (isEveryone) {
            val sendToEveryoneTip: String? =
                mAttachedFragment.context?.getString(R.string.zm_zapp_invitation_sent_to_everyone_toast_341906)
            sendToEveryoneTip?.let { ToastUtils.show(it, Toast.LENGTH_SHORT) }
        } else {
            showInvitationSentToast(1)
        }
    }

    private fun copyAppLink(shareTitle: String, shareURL: String) {
        val context = mAttachedFragment.context

        if (ZmMimeTypeUtils.copyText(
                context,
                shareURL
            )
        ) {
            val linkCopiedTip: String? =
                context?.getString(R.string.zm_zapp_link_copied_tip_341906, shareTitle)

            // The toast is shown only when copying the text succeeded.
            ToastUtils.show(linkCopiedTip, Toast.LENGTH_SHORT)
        }
    }

    private fun shareAppLink(shareTitle: String, shareURL: String, shareFilePath: String) {

        val context = mAttachedFragment.context ?: return

        val fileUri: Uri? =
            if (shareFilePath.isNotBlank()) {
                // A blank path shares only the text and title. getUriForFile throws if the file is
                // outside the provider's configured paths.
                FileProvider.getUriForFile(
                    context,
                    FileProviderHelper.getAuthority(context),
                    File(shareFilePath)
                )
            } else null

        Intent().apply {
            type = "text/html"
            action = "android.intent.action.SEND"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_TEXT, shareURL)
            putExtra(Intent.EXTRA_TITLE, shareTitle)

            // The file Uri is set as the intent data only when a shareable file exists; the MIME type
            // and the new-task flag stay.
            fileUri?.let {
                setDataAndType(it, type)
                // Without the read grant, the receiving app could not open the content Uri.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // The chooser has no title, so the system picks the prompt.
            ActivityStartHelper.startActivity(
                context,
                Intent.createChooser(this, null)
            )
        }
    }

    fun handleUploadEvent(uploadEvent: UploadEvent) {
        zappManager?.onUploadEvent(uploadEvent)
    }

    private fun freshZapp(zappId: String) {
        runWithZappLogic { logic, manager ->
            logic.refreshApp(manager, zappId)
        }
    }

    private fun handleJsAppAction(result: ZappOpenAppResult) {
        Logger.info(TAG, "handleJsAppAction action:${result.action}.")
        // Action codes other than 1, 2 and 3 are ignored.
        when (result.action) {
            1 ->
                mAttachedFragment.requestTitleFocus()

            2 -> {
                runWithZappLogic { logic, manager ->
                    logic.openApp(manager, mAttachedFragment, result.appId, null)
                }

                getUIViewModel()?.updateLastContext(
                    result.appId,
                    null
                )
            }
            // 请求关闭自身
            3 ->
                getUIViewModel()?.requestClose()

            else -> {}
        }
    }

    private fun handleActionSheetItem(item: ActionSheetAction) {
        Logger.info(TAG, "Handle action sheet action: $item.")
        // The item is routed by its runtime type. A type matching none of the branches is logged
        // and then ignored.
        when (item) {
            is ZappActionSheetAction -> handleActionSheetAction(item)

            is BaseRunningZappAppEvent -> handleCallBackAction(item)

            is ZappOpenAppAction -> handleOpenAppAction(item)
        }
    }

    private fun handleOpenAppAction(action: ZappOpenAppAction) {
        openAppByAppId(
            action.getAppInfo().getAppId(),
            action.getAppInfo().getBundleId()
        )
    }

    /**
     * Works only when the meeting service exists and isPairedZR is true; otherwise it returns
     * without any message.
     */
    private fun handleCallBackAction(callBackAction: CallBackActions) {

        val meetingService = meetingService ?: return

        if (!meetingService.isPairedZR()) {
            return
        }

        // With an open count of 1 and different meeting numbers, an alert is shown on the front
        // activity, if there is one, and the app is not opened.
        if (getZrOpenCountValue() == 1 && !StringUtils.isEqual(
                meetingService.meetingNo,
                meetingService.zrMeetingNo
            )
        ) {
            ZMActivity.getFrontActivity()?.let {
                ZmAlertDialogHelper.showAlert(
                    it,
                    it.getString(R.string.zm_zr_open_zoom_app_on_zr_438588),
                    it.getString(R.string.zm_zr_open_zoom_app_is_not_same_meeting_556010),
                    it.getString(R.string.zm_btn_ok)
                )
            }
            return
        }
        // The open count passed here is read again, after the check above.
        meetingService.openZoomAppOnZR(
            callBackAction.getAppId(),
            callBackAction.getAppName(),
            getZrOpenCountValue(),
            callBackAction.getExtraInfo()
        )
    }

    private fun handleCallBackAction(event: BaseRunningZappAppEvent) {
        when (event) {
            is BaseRunningZappAppEvent.StartMeetingCallEvent ->
                // Start meeting action
                startMeeting()

            is BaseRunningZappAppEvent.CopyLinkCallEvent ->
                freshZapp(event.getAppInfo().getAppId())

            is BaseRunningZappAppEvent.CloseZappCallEvent -> {
                // Close zapp
                getCallBackViewModel()?.run {
                    // This two-argument closeZapp belongs to the callback view model, so the call
                    // does not go to this component's one-argument closeZapp.
                    closeZapp(
                        zappAppInst,
                        event.getAppInfo().getAppId()
                    )
                }
            }
            is BaseRunningZappAppEvent.ZrOpenCallEvent ->
                handleCallBackAction(
                    event.getAppInfo()
                )
        }
    }

    private fun handlePageState(state: ZappPageState) {
        getTitleBarViewModel()?.apply {
            // The title is updated with false for every state. The sheet is then dismissed, so an
            // open sheet never stays over a changed page.
            updateTitle(state, false)
        }

        // Close actionSheet
        actionSheetViewModel?.dismissActionSheet()
    }

    private fun handleActionSheetAction(action: ZappActionSheetAction) {
        // Title, file path and URL are read for every action, including back, and then go only to
        // the copy and share branches.
        val appTitle = action.getAction().getTitle()
        val filePath = action.getAction().getFilePath()
        val url = action.getAction().getUrl()

        when (action) {
            is ZappActionSheetAction.BackZappAction ->
                handleBackAction()

            is ZappActionSheetAction.CopyLinkZappAction ->
                // Copy app link
                copyAppLink(appTitle, url)

            is ZappActionSheetAction.ShareLinkZappAction ->
                // Show app share view
                shareAppLink(appTitle, url, filePath)

            else -> {}
        }
    }

    private fun handleTitleBarEvent(event: ZappTitleBarAction) {
        Logger.info(TAG, "Handle title bar action: $event.")
        when (event) {
            ZappTitleBarAction.ZappRefreshAction -> {
                // Refresh app
                prepareReload()

                getUIViewModel()?.refreshCurrentApp()
            }

            ZappTitleBarAction.ZappBackAction ->
                handleTitleBarBack()

            ZappTitleBarAction.ZappSentAppActionsAction ->
                // Show sent app actions
                showSentAppActions()

            ZappTitleBarAction.ZappMoreMenuAction ->
                // Show more menu
                showMoreMenu()

            ZappTitleBarAction.ZappInvitedAppActionsAction ->
                // Show invited app actions
                showInvitedAppActions()

            else -> {}
        }
    }

}
