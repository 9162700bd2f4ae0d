/*
 * Keeps, per app id, a ZappContainerLayout holding a ZmSafeWebView, its ZappWebView wrapper and
 * the ZappWebInfo of its last load, all in one ViewGroup with at most one layout visible. Loads go
 * through createZappWebView, which makes the web view on first use and loads the URL; loadApp then
 * calls showContainer, which records the app as opened and tells the listener. An install page
 * lives under the app id plus a suffix and remembers the container to return to; closeApp and
 * reset remove containers and destroy their web views.
 */
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.util.UUID
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.view.ZappContainerLayout

/**
 * The web-app engine of one page: a container with its own web view per app inside [container],
 * one of them shown at a time. [logic] sets up each new web view.
 */
class ZappContainerManager(
    private val container: ViewGroup,
    private val logic: ZappLogic,
    private val listener: ZappContainerListener
) {
    /** Told each time another app's container is shown. */
    interface ZappContainerListener {
        fun onContainerChanged(layout: ZappContainerLayout)
    }

    /**
     * Insertion order lets closeApp fall back to the most recently added layout still open.
     */
    private val layouts = LinkedHashMap<String, ZappContainerLayout>()
    private val webViews = HashMap<String, ZappWebView>()
    private val webInfos = HashMap<String, ZappWebInfo>()
    /**
     * Filled by showContainer and emptied by closeApp; an app loaded but never shown is not in it.
     */
    private val openedApps = HashSet<String>()
    private var currentContainer: ZappContainerLayout? = null
    private var installPage: Pair<String, ZappContainerLayout?>? = null
    /**
     * Only grows, so each layout gets a distinct name such as webview-1, webview-2, even after
     * closes.
     */
    private var webviewCount = 0

    fun getCurrentContainer(): ZappContainerLayout? = currentContainer

    fun getContainerLayout(): ZappContainerLayout? = currentContainer

    fun getCurrentWebInfo(): ZappWebInfo? = currentContainer?.getAppId()?.let { webInfos[it] }

    /** Whether the app has been shown in this page since it was loaded. */
    fun isAppOpened(appId: String): Boolean = appId in openedApps

    fun findContainer(appId: String): ZappContainerLayout? = layouts[appId]

    fun findZappWebView(appId: String): ZappWebView? = webViews[appId]

    fun getZappWebView(appId: String): ZappWebView? = findZappWebView(appId)

    fun getContainer(appId: String): ZappContainerLayout? = findContainer(appId)

    /** The web view of the app shown now (getCurrentWebView() from Java). */
    val currentWebView: ZappWebView?
        get() = currentContainer?.getAppId()?.let { webViews[it] }

    /** Loads url into the app's web view, made (hidden) if the app has none yet. */
    fun createZappWebView(appId: String, url: String, headers: Map<String, String>, logic: ZappLogic): ZappWebView {
        // An existing web view is reused and just loaded again; onWebViewCreated runs only for a
        // new one, before its first load.
        val zappWebView = webViews[appId] ?: newWebView(appId, logic).also { logic.onWebViewCreated(it.getWebView(), url) }
        // Cleared before each load, so a finished flag from the previous page doesn't count for
        // this one.
        zappWebView.getWebView().isLoadFinished = false
        zappWebView.getWebView().loadUrl(url, headers)
        return zappWebView
    }

    private fun newWebView(appId: String, logic: ZappLogic): ZappWebView {
        val webView = ZmSafeWebView(container.context).apply { setAppId(appId) }
        logic.configure(webView)
        val layout = ZappContainerLayout(container.context, webView, "webview-${++webviewCount}")
        // Added hidden; only showContainer makes it visible.
        layout.visibility = View.GONE
        container.addView(layout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        layouts[appId] = layout
        return ZappWebView(webView).also { webViews[appId] = it }
    }

    fun showContainer(layout: ZappContainerLayout) {
        // Compared by reference: exactly the given layout becomes visible and all others are
        // hidden; a layout not in the map hides them all yet still becomes current.
        layouts.values.forEach { it.visibility = if (it === layout) View.VISIBLE else View.GONE }
        // Set before the listener is told, so the listener sees the new current container; a
        // listener set on the logic is told instead of the constructor's.
        currentContainer = layout
        (logic.containerListener ?: listener).onContainerChanged(layout)
        layout.getAppId()?.let { openedApps.add(it) }
    }

    /** Loads the app's home page without showing it. */
    fun preloadApp(logic: ZappLogic, ctx: ZappContext): ZappWebInfo = load(logic, ctx, ctx.homeUrl)

    @JvmOverloads
    fun loadApp(logic: ZappLogic, ctx: ZappContext, url: String, headers: Map<String, String> = ctx.httpsHeadersMap): ZappWebInfo =
        load(logic, ctx, url, headers).also { showContainer(layouts.getValue(ctx.appId)) }

    private fun load(logic: ZappLogic, ctx: ZappContext, url: String, headers: Map<String, String> = ctx.httpsHeadersMap): ZappWebInfo {
        val webView = createZappWebView(ctx.appId, url, headers, logic).getWebView()
        // Each load gets a new random id and replaces the app's previous ZappWebInfo.
        return ZappWebInfo(ctx.appId, webView, UUID.randomUUID().toString()).also { webInfos[ctx.appId] = it }
    }

    /** Opens url (or, without one, the page the app has) in the app's container, shown when [show]. */
    fun openAppCompanionPage(appId: String, url: String?, show: Boolean, headers: HashMap<String, String>?) {
        if (url != null) createZappWebView(appId, url, headers ?: emptyMap(), logic)
        val layout = layouts[appId] ?: return
        // With a null url nothing new was loaded, so the app's page is shown whatever show says.
        // Example: url null, show false gives shown; url given, show false gives loaded but
        // hidden.
        if (show || url == null) showContainer(layout)
    }

    /** Reloads the app's page; forced, its cached resources are dropped first. */
    fun triggerAppPageRefresh(appId: String, force: Boolean) {
        val webView = webViews[appId]?.getWebView() ?: return
        // includeDiskFiles is false, so only the in-memory cache is cleared and files on disk
        // stay.
        if (force) webView.clearCache(false)
        webView.reload()
    }

    fun showError(code: Int) {
        // With nothing shown the code is dropped.
        currentContainer?.getAppId()?.let { showErrorPage(it, code.toString()) }
    }

    fun showLoadFailedPage(appId: String) {
        showErrorPage(appId, "load_failed")
    }

    /** Shows, in the app's container, a page saying it can't be shown and why. */
    fun showErrorPage(appId: String, reason: String) {
        val webView = (webViews[appId] ?: newWebView(appId, logic)).getWebView()
        val text = container.context.getString(us.zoom.videomeetings.R.string.zm_zapp_error_page, reason)
        // HTML-escaped, so characters such as < in the reason or text show as themselves; no base
        // URL is given.
        webView.loadDataWithBaseURL(null, "<p>${android.text.TextUtils.htmlEncode(text)}</p>", "text/html", "utf-8", null)
        showContainer(layouts.getValue(appId))
    }

    /** Shows the page where the user installs and authorises the app, over the page shown now. */
    fun loadInstallPage(logic: ZappLogic, appId: String, launchMode: Int, url: String) {
        Logger.info(TAG, "loadInstallPage $appId mode=$launchMode")
        val key = appId + INSTALL_SUFFIX
        // With an install page already up, the page it covers is kept, not the install page, so a
        // second install still returns to the first page.
        val previous = installPage?.second ?: currentContainer
        // The install page has its own key, so it gets its own web view and leaves the app's page
        // loaded beneath it.
        createZappWebView(key, url, emptyMap(), logic)
        installPage = key to previous
        showContainer(layouts.getValue(key))
    }

    /** The authorisation ended: its page goes and the page shown before it comes back. */
    fun onAuthorizeFinished() {
        val (key, previous) = installPage ?: return
        installPage = null
        closeApp(key)
        // closeApp may already have shown the last open layout; showing previous afterwards
        // overrides that, and a null previous leaves closeApp's choice.
        previous?.let { showContainer(it) }
    }

    fun onUploadEvent(event: UploadEvent) {
        webViews[event.appId]?.getWebView()?.evaluateJavascript(event.script, null)
    }

    /** Removes the app's container; if it was shown, the last app still open is shown instead. */
    fun closeApp(appId: String) {
        // An unknown id returns at once, so closing an app twice does nothing the second time.
        val layout = layouts.remove(appId) ?: return
        container.removeView(layout)
        webViews.remove(appId)?.getWebView()?.destroy()
        webInfos.remove(appId)
        openedApps.remove(appId)
        if (currentContainer === layout) {
            currentContainer = null
            // Example: layouts A, B, C with C shown; closing C shows B, and closing B then shows
            // A.
            layouts.values.lastOrNull()?.let { showContainer(it) }
        }
    }

    fun hasApps(): Boolean = layouts.isNotEmpty()

    fun reset() {
        // Cleared first, so closeApp's fallback never shows containers one by one while they are
        // removed.
        currentContainer = null
        // The keys are copied because closeApp removes from the map being walked.
        layouts.keys.toList().forEach { closeApp(it) }
        installPage = null
    }

    companion object {
        private const val TAG = "ZappManager2"
        private const val INSTALL_SUFFIX = "#install"
    }
}
