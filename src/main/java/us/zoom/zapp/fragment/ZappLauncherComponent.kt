/*
 * Runs the launcher screen that hosts mini-apps in a web container. It picks either the launcher
 * page or an invited-app detail page as the start page, and loads the home or install URL through
 * the web manager. It then reacts to auth results, detail-page contexts and title-bar actions that
 * arrive from view-model flows and events. Attach and detach register it as the SDK's default
 * common UI callback, view creation and destruction add and remove it as a chat-app callback, and
 * observers start in onViewCreated. The fields invitedAppId, launcherAppId, detailUrl and
 * launchSilently carry state between these callbacks and are consumed when the launcher page
 * opens.
 */
package us.zoom.zapp.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import java.util.HashMap
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import kotlinx.coroutines.launch
import us.zoom.libtools.core.TaskRunner
import us.zoom.proguard.ErrorLogger
import us.zoom.proguard.Logger
import us.zoom.proguard.ZappAppOpener
import us.zoom.proguard.ZappChatAppViewModel
import us.zoom.proguard.ZappStartPageInfoProvider
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappWebInfo
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.data.ZappStartPageType
import us.zoom.zapp.helper.ZappDialogHelper
import us.zoom.zapp.helper.ZappHelper
import us.zoom.zapp.protos.ZappProtos
import us.zoom.zapp.protos.ZappProtos.ZappAuthInfo
import us.zoom.zapp.protos.ZappProtos.ZappAuthorizeResult
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.view.ZappContainerLayout
import us.zoom.zapp.viewmodel.ZappExtViewModel
import us.zoom.zapp.viewmodel.ZappExternalViewModel

/**
 * Component bound to one launcher fragment, which also serves as the start-page info provider.
 * Each open path ends in the web manager obtained through runOnWebView.
 */
class ZappLauncherComponent(
    fragment: ZappLauncherFragment
) : ZappBaseComponent<ZappLauncherFragment>(fragment), ZappChatAppViewModel.ZappChatAppCallback {

    companion object {
        private const val TAG = "ZappLauncherComponent"

        /**
         * Appended as isSilent=true to the home URL when the launcher is reopened silently.
         */
        private const val KEY_IS_SILENT = "isSilent"
        private const val VALUE_TRUE = "true"
        private const val KEY_ERROR = "error"
        private const val KEY_NEED_RESTART = "need_restart"

        /**
         * Static accessor that exposes the component's attached fragment to callers outside the
         * class.
         */
        fun getAttachedFragment(component: ZappLauncherComponent): ZappLauncherFragment = component.attachedFragment
    }

    private val startPageInfoProvider: ZappStartPageInfoProvider = fragment

    /**
     * Computed once, on first access, from the start-page info. With LazyThreadSafetyMode.NONE
     * there is no locking, so it is meant for single-thread (main) access. Later changes to the
     * start-page info are not seen.
     */
    private val startPageTypeLazy = lazy(LazyThreadSafetyMode.NONE) {
        startPageInfoProvider.getStartPageInfo()?.getStartPageType()
    }
    private val startPageType: ZappStartPageType? get() = startPageTypeLazy.value

    /**
     * Read from the fragment at construction. Both ids are cleared when authorization fails, so
     * the reopened launcher page skips the invited app, and the install dialog falls back to an
     * empty launcher id.
     */
    private var invitedAppId: String? = fragment.getStartPageInfo()?.getInvitedAppId()
    private var launcherAppId: String? = fragment.getStartPageInfo()?.getLauncherAppId()
    /**
     * Both filled in onCreateView. detailUrl is consumed once by onOpenZappLauncherPage and then
     * set to null.
     */
    private var detailHeaders: HashMap<String, String>? = null
    private var detailUrl: String? = null
    /**
     * Set by openLauncherPageSilently and reset by the silent branch of onOpenZappLauncherPage.
     */
    private var launchSilently = false
    /**
     * Written by setDisplayed and by the launcherShownFlow observer. The observer sets it true
     * only when the launcher is both shown and ready.
     */
    private var isDisplayed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Re-read on every view creation, so a recreated view gets the detail URL back even after
        // an earlier launch cleared it.
        detailUrl = startPageInfoProvider.getStartPageInfo()?.getDetailUrl()
        detailHeaders = startPageInfoProvider.getStartPageInfo()?.getDetailHeaders()
        // Paired with removeCallback in onDestroyView, so the chat view model stops calling back
        // once the view is gone.
        chatAppViewModel?.addCallback(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatAppViewModel?.removeCallback(this)
    }


    override fun onDetach(provider: ViewModelProvider?) {
        // Cleared before super.onDetach so the SDK no longer holds this component's launcher
        // callback after detach. It is set again on the next onAttach.
        zappAppInst.sdkService().setDefaultCommonCallbackUI(null)
        super.onDetach(provider)
    }

    override fun onAttach(provider: ViewModelProvider) {
        super.onAttach(provider)
        zappAppInst.sdkService().setDefaultCommonCallbackUI(getLauncherCallback())
    }

    /**
     * Skipped while an invited app id is set. The refresh passes false here, whereas onRefresh
     * passes true.
     */
    override fun onRefreshApp(appId: String) {
        runOnWebView { _, manager ->
            if (invitedAppId == null) {
                manager.triggerAppPageRefresh(appId, false)
            }
        }
    }

    override fun onZappContextChanged(ctx: ZappContext?) {
        // Loading is dismissed before any check, so a null, disabled or failing context never
        // leaves the spinner up.
        dismissLoading()
        ctx ?: return
        if (ctx.isDisabled || ctx.errorCode != 0) {
            //如果返回状态码不为0，或者应用是禁用状态 则不打开
            return
        }
        Logger.info(TAG, "onZappContextChanged id: ${ctx.appId}.")
        // Home URL wins over install URL. For example, a blank homeUrl with a non-blank installUrl
        // goes to the install confirmation in loadInstallUrl.
        if (!ctx.homeUrl.isNullOrBlank()) {
            mAttachedFragment.activity?.let {
                ZappAppOpener.openApp(it, ctx.appId, ctx.homeUrl)
            }
        } else if (ctx.homeUrl.isNullOrBlank() && !ctx.installUrl.isNullOrBlank()) {
            loadInstallUrl(ctx.launchMode, ctx.installUrl)
        } else {
            Logger.warn(TAG, "homeUrl and installUrl are both empty.")
        }
    }

    /**
     * Hides loading for any displayed app. Only the layout whose app id matches the current
     * external context gets its safe web view bound to the logic.
     */
    override fun onDisplayedAppChanged(layout: ZappContainerLayout) {
        loadingView?.visibility = View.GONE
        val appId = layout.getAppId() ?: ""
        Logger.info(TAG, "onDisplayedAppChanged: isLauncher=${appId == getExternalViewModel()?.getZappContext()?.appId}")
        if (appId != getExternalViewModel()?.getZappContext()?.appId) return

        loadingView?.visibility = View.GONE
        val logic = zappLogic ?: return
        val safeWebView = layout.safeWebView ?: return
        logic.bindWebView(safeWebView, appId)
    }

    /**
     * Only safe web views are filtered here. An allowed URL returns false so the WebView loads it
     * itself. A blocked URL is swallowed (true) and the launcher page is reopened silently
     * instead.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.info(TAG, "shouldOverrideUrlLoading: $url")
        if (view !is ZmSafeWebView) return super.shouldOverrideUrlLoading(view, url)
        return if (isUrlAllowed(view, url)) {
            false
        } else {
            //重新加载优先展示启动页
            openLauncherPageSilently()
            true
        }
    }

    /**
     * After a renderer crash, the shared web controller is reset and the launcher page reopened.
     * Any error is logged on a background task so it does not escape the WebView callback. The
     * return value still comes from the base class.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        try {
            ZappExtViewModel.getInstance(zappAppInst).getWebController().reset()
            openLauncherPage()
        } catch (e: Throwable) {
            TaskRunner.execute { ErrorLogger.log(e) }
        }
        return super.onRenderProcessGone(view, detail)
    }

    override fun onRefresh() {
        // Does nothing without a current context or app id. Otherwise it refreshes that app's page
        // with the flag set to true.
        val ctx = getExternalViewModel()?.getZappContext() ?: return
        val appId = ctx.appId ?: return
        runOnWebView { _, manager ->
            manager.triggerAppPageRefresh(appId, true)
        }
    }

    /**
     * On every start, the app is reopened if it is not recorded as opened for this instance.
     */
    override fun onStart() {
        super.onStart()
        if (!ZappAppOpener.isAppOpened(zappAppInst)) {
            ZappHelper.openZappApp(mAttachedFragment.activity)
        }
    }

    /**
     * Observers are registered only after the view exists, because they bind to
     * viewLifecycleOwner.
     */
    override fun onViewCreated() {
        super.onViewCreated();
        initObservers()
    }

    override fun getAppType(): Int {
        // 1 for the conference instance, 0 for any other. The value is reported to the event
        // tracker when the launcher opens.
        return if (zappAppInst == ZappAppInst.CONF_INST) 1 else 0
    }

    override fun openZappApp() {
        ZappHelper.openZappApp(mAttachedFragment.activity)
    }

    fun handleErrorCode(code: Int) {
        // Codes 15 and 80 are not shown as page errors; in a meeting they bring up the Zapp panel instead.
        if (code != 15 && code != 80) {
            zappManager?.showError(code)
        } else {
            val activity = mAttachedFragment.activity
            // The panel is shown only in the conference instance, with a live activity, and when
            // the panel is not already visible. In any other case codes 15 and 80 are dropped.
            if (zappAppInst == ZappAppInst.CONF_INST && activity != null && !ZappHelper.isZappVisible(activity)) {
                ZappHelper.showZappPanel(activity)
            }
        }
    }

    fun exitLauncher() {
        closeLauncher()
    }

    private fun openLauncherPageSilently() {
        Logger.info(TAG, "openLauncherPageSilent")
        // The flag must be set before requesting the page, so the next onOpenZappLauncherPage
        // takes the silent branch.
        launchSilently = true
        val viewModel = getLauncherCallback()
        getUiViewModel()?.openLauncherPage(viewModel)
    }

    private fun openLauncherPage() {
        Logger.info(TAG, "openLauncherPage")
        val viewModel = getLauncherCallback()
        getUiViewModel()?.openLauncherPage(viewModel)
    }

    /**
     * Returns null when the web container is not a ViewGroup.
     */
    fun getContainerView(): ViewGroup? {
        return webContainer as? ViewGroup
    }

    private fun checkZappInstReady(): Boolean {
        val manager = zappManager ?: return false
        val webInfo = manager.getCurrentWebInfo() ?: return false
        if (webInfo.getAppId() == manager.getCurrentContainer()?.getAppId()) {
            return false
        }
        return webInfo.getSafeWebView()?.isLoadFinished() ?: false
    }

    fun loadStartPage() {
        // Removed again once the start page has been handed over.
        mainHandler.postDelayed(loadingTimeoutRunnable, 10000)
        // The branch is chosen by the lazily cached start-page type. A missing type only logs an
        // error and leaves the timeout posted.
        when (startPageType) {
            ZappStartPageType.LAUNCHER_PAGE -> {
                try {
                    val manager = zappManager
                    val logic = zappLogic
                    if (manager != null && logic != null) {
                        val currentLayout = manager.getCurrentContainer()
                        // With no existing container, the launcher page is requested and the
                        // method returns. The timeout then stays posted until
                        // onOpenZappLauncherPage removes it.
                        if (currentLayout == null) {
                            openLauncherPage()
                            return
                        }
                        // Reuses the existing container: it is shown and its web view rebound
                        // instead of reloading. If the manager or logic is null, loading simply
                        // finishes.
                        manager.showContainer(currentLayout)
                        val safeWebView = currentLayout.safeWebView
                        safeWebView?.let { logic.bindWebView(it, it.appId) }
                    }
                } catch (e: Throwable) {
                    // Loading is finished and the timeout removed before rethrowing, so a failure
                    // neither leaves the spinner up nor lets the timeout fire later.
                    finishLoading()
                    mainHandler.removeCallbacks(loadingTimeoutRunnable)
                    throw e
                }
                finishLoading()
                mainHandler.removeCallbacks(loadingTimeoutRunnable)
            }
            ZappStartPageType.INVITED_APP_PAGE -> {
                val info = startPageInfoProvider.getStartPageInfo()
                // Returns early, keeping the timeout posted, when either the invited id or the
                // detail URL is missing. Missing headers become an empty map.
                val invitedAppId = info?.getInvitedAppId() ?: return
                val invitedAppUrl = startPageInfoProvider.getStartPageInfo()?.getDetailUrl() ?: return
                val invitedAppHeaders = startPageInfoProvider.getStartPageInfo()?.getDetailHeaders() ?: HashMap()
                // The page opens under the current external context's app id. invitedAppId is only
                // logged by the callee.
                showDetailPageByZappContext(invitedAppId, invitedAppUrl, invitedAppHeaders)
                dismissLoading()
                mainHandler.removeCallbacks(loadingTimeoutRunnable)
            }

            else -> Logger.error(TAG, "Error! Doesn't have startPageType info!")
        }
    }

    private fun initObservers() {
        initCommonViewModelObserver()
        initCallBackViewModelObserver()
        initExternalViewModelObserver()
        initTitleBarViewModelObserver()
        // Callback collection runs in the view lifecycle scope, with STARTED passed as the active
        // state.
        mAttachedFragment.viewLifecycleOwner.lifecycleScope.launch {
            launchCallBackCollection(mAttachedFragment, Lifecycle.State.STARTED)
        }
    }

    /** Whether the launcher is shown, as the native core reports it. */
    suspend fun collectCallBackEvents() = CallBackBooleanCollectRoutine(this).invoke()

    fun setDisplayed(displayed: Boolean) {
        isDisplayed = displayed
    }

    /**
     * Public wrappers around private handlers. The collector classes below reference
     * onHandleTitleBarAction and showDetailPageByZappContext by name.
     */
    fun onOpenAuthPage(authInfo: ZappAuthInfo) = handleAuthInfo(authInfo)

    fun onAuthResultReceived(result: ZappAuthorizeResult) = handleAuthResult(result)

    fun onHandleTitleBarAction(action: ZappTitleBarAction) = handleTitleBarAction(action)

    fun showDetailPageByZappContext(detailPageContext: ZappContext) = showDetailPage(detailPageContext)

    /**
     * Each flow gets its own lifecycle-bound coroutine because collect suspends until cancelled.
     * Detail-page and app-page contexts are both handled by showDetailPage.
     */
    private fun initCallBackViewModelObserver() {
        mAttachedFragment.launchAndRepeatWithViewLifecycle {
            getCallBackViewModel().authorizeResultFlow.collect {
                handleAuthResult(it)
            }
        }

        mAttachedFragment.launchAndRepeatWithViewLifecycle {
            getCallBackViewModel().detailPageFlow.collect {
                showDetailPage(it)
            }
        }

        mAttachedFragment.launchAndRepeatWithViewLifecycle {
            getCallBackViewModel().appPageFlow.collect {
                showDetailPage(it)
            }
        }

    }

    /**
     * Both events are observed with the view lifecycle owner: open-launcher events load the
     * launcher page, and auth-info events lead to the install confirmation.
     */
    private fun initCommonViewModelObserver() {
        with(getLauncherCallback()) {
            val viewLifecycleOwner = mAttachedFragment.viewLifecycleOwner
            getOpenLauncherPageEvent().observeEvent(viewLifecycleOwner) {
                onOpenZappLauncherPage(it)
            }
            getAuthInfoEvent().observeEvent(viewLifecycleOwner) {
                handleAuthInfo(it)
            }
        }
    }

    private fun initExternalViewModelObserver() {
        mAttachedFragment.launchAndRepeatWithViewLifecycle {
            ZappExternalViewModel.getInstance(zappAppInst).launcherShownFlow.collect { shown ->
                isDisplayed = shown && isZappReady()
            }
        }
    }


    private fun initTitleBarViewModelObserver() {
        mAttachedFragment.launchAndRepeatWithViewLifecycle {
            getTitleBarViewModel().actionFlow.collect {
                handleTitleBarAction(it)
            }
        }
    }

    private fun isZappReady(): Boolean {
        return ZappExternalViewModel.getInstance(zappAppInst).isLauncherReady()
    }

    private fun openInvitedAppPage() {
        Logger.info(TAG, "openInvitedAppPage")
        val appId = invitedAppId ?: return
        runOnWebView { _, manager ->
            manager.openAppCompanionPage(
                appId,
                null, false, null
            )
        }
        finishLoading()
        mainHandler.removeCallbacks(loadingTimeoutRunnable)
    }

    private fun showHomePageByZappContext(ctx: ZappContext) {
        Logger.info(TAG, "showHomePageByZappContext id:${ctx.appId}.")
        if (!ctx.isDisabled && ctx.homeUrl.isNotEmpty()) {
            mAttachedFragment.activity?.let {
                ZappAppOpener.openApp(it, ctx.appId, ctx.homeUrl)
            }
        }
    }

    /**
     * A null context is ignored. The headers are copied into a HashMap because the overload below
     * requires one. The external view model is told the detail page was shown after the open is
     * requested.
     */
    private fun showDetailPage(detailPageContext: ZappContext?) {
        detailPageContext ?: return
        Logger.info(TAG, "showDetailPageByZappContext + $detailPageContext")
        val headers = HashMap<String, String>()
        headers.putAll(detailPageContext.httpsHeadersMap)
        showDetailPageByZappContext(detailPageContext.appId, detailPageContext.homeUrl, headers)
        getExternalViewModel()?.onDetailPageShown()
    }

    private fun showDetailPageByZappContext(
        appId: String,
        pageUrl: String,
        httpsHeaderMap: HashMap<String, String>
    ) {
        Logger.info(TAG, "showDetailPageByZappContext id:${appId}.");
        // Without a current context nothing opens. The companion page is opened with the flag set
        // to true and the given URL and headers.
        val currentAppId = getExternalViewModel()?.getZappContext()?.appId ?: return
        runOnWebView { _, manager ->
            manager.openAppCompanionPage(currentAppId, pageUrl, true, httpsHeaderMap)
        }
    }

    private fun handleTitleBarAction(action: ZappTitleBarAction) {
        Logger.info(TAG, "Handle title bar action: $action.")
        // Close and back both close the launcher. Every other action is ignored.
        when (action) {
            ZappTitleBarAction.CloseButton,
            ZappTitleBarAction.BackButton -> {
                closeLauncher()
            }
            else -> Unit
        }
    }

    private fun handleAuthInfo(authInfo: ZappAuthInfo) {
        //弹出确认框
        loadInstallUrl(authInfo.launchMode, authInfo.installUrl)
    }

    private fun handleAuthResult(result: ZappAuthorizeResult) {
        Logger.error(
            TAG,
            "onAuthResultReceived state = ${result.state}, " +
                    "url = ${result.targetUrl}, redirectUrl = ${result.redirectUri}"
        )
        // Without a manager the result is dropped. Otherwise authorization is marked finished
        // before the result is checked, so both outcomes end it.
        val manager = zappManager ?: return

        //授权结束
        manager.onAuthorizeFinished()
        if (!result.result) {
            Logger.error(
                TAG,
                "onAuthResultReceived result failed: state = ${result.state}, " +
                        "reason: ${result.reason}}"
            )
            // Clearing these ensures the reopened launcher page loads its plain home URL, with no
            // invited app and no pending detail page.
            invitedAppId = null
            launcherAppId = null
            detailUrl = null
            openLauncherPage()
            return
        }
        //授权成功
        mAttachedFragment.activity?.let {
            // On success, the authorized app is opened by its id.
            ZappAppOpener.openApp(it, result.appId)
        }
    }

    fun onOpenZappLauncherPage(ctx: ZappContext) {
        // The timeout and loading are cleared first, because this is where the launcher start page
        // is handed over.
        mainHandler.removeCallbacks(loadingTimeoutRunnable)
        //启动页处理逻辑
        dismissLoading()
        Logger.info(TAG, "onOpenZappLauncherPage, Id: ${ctx.appId}. detailUrl=${detailUrl}");
        // The context and its headers are stored before the empty-URL check, so a load-failed page
        // still leaves the context set.
        getLauncherCallback().setZappContext(ctx)
        getLauncherCallback().setHttpsHeaders(ctx.httpsHeadersMap)
        ZappExternalViewModel.getInstance(zappAppInst).setZappContext(ctx)
        var webInfo: ZappWebInfo? = null
        if (ctx.homeUrl.isEmpty()) {
            Logger.info(TAG, "onOpenZappLauncherPage launcher home url is empty.")
            runOnWebView { _, manager ->
                manager.showLoadFailedPage(ctx.appId)
            }
            return
        }

        // Precedence: invited app first (preload, then open its app page), then silent relaunch,
        // then a normal load of the home URL.
        if (invitedAppId?.isNotEmpty() == true) {
            Logger.info(TAG, "Invitation page($invitedAppId) is openning...")
            runOnWebView { logic, manager ->
                webInfo = manager.preloadApp(logic, ctx)
            }
            invitedAppId?.let {
                getUiViewModel()?.openAppPage(it)
            }
        } else if (launchSilently) {
            Logger.info(TAG, "open launcher page silently")
            //静默拉起启动页
            Uri.parse(ctx.homeUrl)
                .buildUpon()
                .appendQueryParameter(KEY_IS_SILENT, VALUE_TRUE)
                .build()
                .let { uri ->
                    runOnWebView { logic, manager ->
                        webInfo = manager.loadApp(logic, ctx, uri.toString())
                    }
                }
            launchSilently = false
        } else {
            Logger.info(TAG, "Launcher page is openning...")
            runOnWebView { logic, manager ->
                webInfo = manager.loadApp(logic, ctx, ctx.homeUrl)
            }
        }

        // The tracking id is whatever the load assigned to webInfo, or null when nothing assigned
        // it.
        getLauncherCallback().getEventTracker().trackLauncherOpened(
            ctx.appId,
            ctx.displayName,
            webInfo?.getTrackingId(),
            getAppType(),
            ctx.homeUrl,
            ctx.launchMode,
            ctx.approvalState
        )

        // A pending detail URL opens once on top of the launcher and is then cleared, so later
        // launcher reopenings skip it.
        if (!TextUtils.isEmpty(detailUrl)) {
            val url = detailUrl ?: return
            val headers = detailHeaders ?: HashMap()
            runOnWebView { _, manager ->
                manager.openAppCompanionPage(ctx.appId, url, true, headers)
            }
            detailUrl = null
        }
    }

    private fun loadInstallUrl(
        launchMode: Int,
        installUrl: String
    ) {
        Logger.info(TAG, "loadInstallUrl launchMode: $launchMode, installUrl: $installUrl.")
        // Needs a current context. Its app id, not the launcher id, receives the install page.
        val currentAppId = getExternalViewModel()?.getZappContext()?.appId ?: return
        runOnWebView { logic, manager ->
            ZappDialogHelper.showInstallConfirmDialog(
                mAttachedFragment,
                launcherAppId ?: ""
            ) { okClicked ->
                if (okClicked) {
                    manager.loadInstallPage(logic, currentAppId, launchMode, installUrl)
                } else {
                    openLauncherPage()
                }
            }
        }
    }

    /**
     * Adapts a flow of contexts to showDetailPageByZappContext. The function delegate names that
     * method, and equality and hash code rely on it.
     */
    internal class ZappContextCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappContext>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> =
            FunctionReferenceImpl(1, component, ZappLauncherComponent::class.java, "showDetailPageByZappContext", "showDetailPageByZappContext(Lus/zoom/zapp/protos/ZappProtos\$ZappContext;)V", 0)

        suspend fun onZappContextEmitted(context: ZappProtos.ZappContext) {
            component.showDetailPageByZappContext(context)
        }

        override suspend fun emit(value: ZappProtos.ZappContext) {
            onZappContextEmitted(value)
        }

        // Collectors adapting the same function reference are equal
        override fun equals(other: Any?): Boolean {
            if (other !is FlowCollector<*> || other !is FunctionAdapter) return false
            return functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }

    /**
     * Adapts a flow of title-bar actions to onHandleTitleBarAction, built the same way as the
     * context collector.
     */
    internal class TitleBarActionCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappTitleBarAction>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> =
            FunctionReferenceImpl(1, component, ZappLauncherComponent::class.java, "onHandleTitleBarAction", "onHandleTitleBarAction(Lus/zoom/zapp/customview/titlebar/action/ZappTitleBarAction;)V", 0)

        suspend fun onTitleBarActionEmitted(action: ZappTitleBarAction) {
            component.onHandleTitleBarAction(action)
        }

        override suspend fun emit(value: ZappTitleBarAction) {
            onTitleBarActionEmitted(value)
        }

        // Collectors adapting the same function reference are equal
        override fun equals(other: Any?): Boolean {
            if (other !is FlowCollector<*> || other !is FunctionAdapter) return false
            // The delegates are compared directly, so two collectors match when their function
            // references compare equal.
            return functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }
}
