/*
 * Holds the web-app page state of one environment, with one instance per environment from
 * getInstance. The update methods record names, home URLs, icons and last contexts by app id, and
 * publish rebuilds a ZappPageState for the app in front into pageStateFlow. Back navigation and
 * menu URLs read the bound engine's current web view, while close, open and app-page requests go
 * out through the ZappCallBackViewModel of the same environment.
 */
package us.zoom.zapp.viewmodel

import java.util.EnumMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.belrozo.videobox.confapp.meeting.buddy.ConfSelectedBuddyInfo
import us.zoom.proguard.ActionSheetAction
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.BaseRunningZappAppEvent
import us.zoom.proguard.CallBackActions
import us.zoom.proguard.ZappActionSheetAction
import us.zoom.proguard.ZappAppInfo
import us.zoom.proguard.ZappChatAppViewModel
import us.zoom.proguard.ZappCommonCallBackUI
import us.zoom.proguard.ZappContainerManager
import us.zoom.proguard.ZappOpenAppAction
import us.zoom.proguard.ZappPageState
import us.zoom.videomeetings.R
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zmsg.model.ZmBuddyMetaInfo

/**
 * The web-app pages' state in one environment: the apps opened, the one in front, the apps
 * invited and sent, and the menus built from them. Web-view steps go to the engine of the page
 * shown, which binds itself here.
 */
class ZappUIViewModel private constructor(private val inst: ZappAppInst) {
    val pageStateFlow = MutableStateFlow(ZappPageState(null))

    /** Ids of apps to reload. */
    val refreshAppFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)
    /**
     * Insertion-ordered, so getOpenedAppList lists apps in the order they were first added;
     * putting an existing id again keeps its place.
     */
    private val apps = LinkedHashMap<String, ZappAppInfo>()
    private val homeUrls = HashMap<String, String>()
    private val icons = HashMap<String, String>()
    /**
     * Values may be null: updateLastContext stores null as given, and the menu reads a missing or
     * null entry as an empty string.
     */
    private val lastContexts = HashMap<String, String?>()
    /**
     * Sets keep each id once in first-add order, so inviting or sending the same app twice lists
     * it once.
     */
    private val invitedApps = LinkedHashSet<String>()
    private val sentApps = LinkedHashSet<String>()
    private var currentAppId: String? = null
    /**
     * null until bindManager; with no manager, goBack does nothing and onTitleBack closes the app
     * in front.
     */
    private var manager: ZappContainerManager? = null
    private var displayed = false

    fun bindManager(manager: ZappContainerManager?) {
        this.manager = manager
    }

    fun uiState(): StateFlow<ZappPageState> = pageStateFlow

    fun getPageState(): ZappPageState = pageStateFlow.value

    fun getCurrentAppId(): String? = currentAppId

    fun getCurrentAppInfo(): ZappAppInfo? = currentAppId?.let { apps[it] }

    fun setHomeUrl(appId: String, homeUrl: String) {
        homeUrls[appId] = homeUrl
    }

    /** An app's home URL: the one its opener gave, or else its page on the apps server of the setting. */
    fun getHomeUrl(appId: String): String =
        homeUrls[appId] ?: AppContextHolder.getContext().getString(R.string.zm_zapp_app_url, appId)

    fun updateZappContext(ctx: ZappContext) {
        // An empty display name falls back to the id, so a context with appId "a1" and no name
        // shows as "a1". The entry is rebuilt whole, so a name set earlier by updateAppInfo is
        // replaced.
        apps[ctx.appId] = ZappAppInfo(ctx.appId, ctx.displayName.ifEmpty { ctx.appId }, homeUrl = ctx.homeUrl)
        if (ctx.homeUrl.isNotEmpty()) setHomeUrl(ctx.appId, ctx.homeUrl)
        publish()
    }

    fun updateCurrentAppId(appId: String) {
        currentAppId = appId
        // Adds a placeholder named after the id only for an unknown app; a known app keeps its
        // name.
        apps.getOrPut(appId) { ZappAppInfo(appId, appId) }
        publish()
    }

    /** The running app told its name. */
    fun updateAppInfo(appId: String, appName: String) {
        val old = apps[appId]
        // Keeps the bundle id and home URL of the earlier entry; both are null when the app was
        // unknown.
        apps[appId] = ZappAppInfo(appId, appName, old?.getBundleId(), old?.getHomeUrl())
        publish()
    }

    fun updateAppIcon(appId: String, iconPath: String) {
        // publish shows the icon only when appId is the app in front; icons of other apps wait in
        // the map.
        icons[appId] = iconPath
        publish()
    }

    fun updateLastContext(appId: String, context: String?) {
        lastContexts[appId] = context
    }

    fun updateDisplayed(isDisplayed: Boolean) {
        displayed = isDisplayed
    }

    fun addInvitedApp(appId: String) {
        invitedApps.add(appId)
    }

    private fun publish() {
        // Always rebuilt from the front app's entry and icon, so a change to another app's data
        // emits the front app's state again.
        pageStateFlow.value = ZappPageState(getCurrentAppInfo(), currentAppId?.let { icons[it] })
    }

    /** The app is reloaded; its last running context no longer holds. */
    fun refresh(appId: String) {
        lastContexts.remove(appId)
    }

    fun refreshCurrentApp() {
        // With no app in front nothing is emitted; tryEmit does not suspend, and with no collector
        // the id is not kept for a later one.
        currentAppId?.let { refreshAppFlow.tryEmit(it) }
    }

    fun goBack() {
        val webView = manager?.getCurrentContainer()?.getSafeWebView() ?: return
        if (webView.canGoBack()) webView.goBack()
    }

    /** Back in the app's pages, or, on its first page, close it. */
    fun onTitleBack() {
        val webView = manager?.getCurrentContainer()?.getSafeWebView()
        // A missing web view counts as being on the first page, so the app closes.
        if (webView != null && webView.canGoBack()) webView.goBack() else requestClose()
    }

    fun requestClose() {
        currentAppId?.let { ZappCallBackViewModel.getInstance(inst).closeZapp(inst, it) }
    }

    fun getMorePopMenu(isConf: Boolean): List<ActionSheetAction> {
        val app = getCurrentAppInfo() ?: return emptyList()
        val context = AppContextHolder.getContext()
        // Copy and share use the page the web view shows now, such as a sub-page the user
        // navigated to; without a web view they use the app's home URL.
        val url = manager?.getCurrentContainer()?.getSafeWebView()?.url ?: getHomeUrl(app.getAppId())
        val info = ZappActionSheetAction.Info(app.getAppName(), "", url)
        val callBack = CallBackActions(app.getAppId(), app.getAppName(), lastContexts[app.getAppId()] ?: "")
        // Always five items in this order, the fourth chosen by isConf: ZrOpenCallEvent when true,
        // StartMeetingCallEvent when false.
        return listOf(
            ZappActionSheetAction.BackZappAction(context.getString(R.string.zm_zapp_action_back), info),
            ZappActionSheetAction.CopyLinkZappAction(context.getString(R.string.zm_zapp_action_copy_link), info),
            ZappActionSheetAction.ShareLinkZappAction(context.getString(R.string.zm_zapp_action_share), info),
            if (isConf) {
                BaseRunningZappAppEvent.ZrOpenCallEvent(context.getString(R.string.zm_zapp_action_open_on_zr), callBack)
            } else {
                BaseRunningZappAppEvent.StartMeetingCallEvent(context.getString(R.string.zm_zapp_action_start_meeting), callBack)
            },
            BaseRunningZappAppEvent.CloseZappCallEvent(context.getString(R.string.zm_zapp_action_close), callBack)
        )
    }

    fun getOpenedAppList(): List<ActionSheetAction> = apps.values.map { ZappOpenAppAction(it) }

    /**
     * An invited app with no entry yet is shown with its id as its name.
     */
    fun getInvitedAppList(): List<ActionSheetAction> = invitedApps.map { ZappOpenAppAction(apps[it] ?: ZappAppInfo(it, it)) }

    fun getSentAppActionList(): List<ActionSheetAction> = sentApps.map { ZappOpenAppAction(apps[it] ?: ZappAppInfo(it, it)) }

    /** The app in front was sent to meeting participants. */
    fun sendAppInConf(info: ConfSelectedBuddyInfo) {
        currentAppId?.let { sentApps.add(it) }
    }

    /** The app in front was sent to chat contacts. */
    fun sendAppToChat(personList: List<ZmBuddyMetaInfo>) {
        if (personList.isNotEmpty()) currentAppId?.let { sentApps.add(it) }
    }

    fun openApp(appId: String, chatAppViewModel: ZappChatAppViewModel?) {
        ZappCallBackViewModel.getInstance(inst).openAppIdFlow.tryEmit(appId)
    }

    /** The launcher app's context, with its home page on the apps server, goes to the launcher page. */
    fun openLauncherPage(callback: ZappCommonCallBackUI) {
        // Built like any app's context with LAUNCHER_APP_ID as its id, so a home URL set for that
        // id replaces the server default.
        callback.getOpenLauncherPageEvent().value = ZappContext.newBuilder()
            .setAppId(LAUNCHER_APP_ID)
            .setHomeUrl(getHomeUrl(LAUNCHER_APP_ID))
            .setDisplayName(AppContextHolder.getContext().getString(R.string.zm_zapp_launcher_title))
            .build()
    }

    /** Shows an app's page inside the launcher (an invited app). */
    fun openAppPage(appId: String) {
        ZappCallBackViewModel.getInstance(inst).appPageFlow.tryEmit(
            ZappContext.newBuilder().setAppId(appId).setHomeUrl(getHomeUrl(appId)).build()
        )
    }

    companion object {
        const val LAUNCHER_APP_ID = "launcher"
        private val instances = EnumMap<ZappAppInst, ZappUIViewModel>(ZappAppInst::class.java)

        @JvmStatic
        fun getInstance(inst: ZappAppInst): ZappUIViewModel = synchronized(instances) {
            // The environment is passed in so requestClose, openApp and openAppPage reach the
            // callback model of that same environment.
            instances.getOrPut(inst) { ZappUIViewModel(inst) }
        }
    }
}
