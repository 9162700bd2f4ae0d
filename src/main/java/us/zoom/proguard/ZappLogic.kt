/*
 * Drives a page's web apps. It asks the page's ZappContainerManager to create, show, reload and
 * refresh app web views, passing itself so the manager can call back, and it installs each web
 * view's WebViewClient and WebChromeClient. With a component, navigation, renderer loss and file
 * choosers go to that component. Without one, they go to the client, chrome and action callbacks
 * and the web-view listeners that the page registers, which are held until release.
 */
package us.zoom.proguard

import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.zapp.data.ZappAppInst
import us.zoom.zapp.fragment.ZappBaseComponent
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.viewmodel.ZappCallBackViewModel

/**
 * How a page runs its web apps: opening, loading and reloading them through the page's
 * [ZappContainerManager], and routing its web views' callbacks to the page: to the app-page [component]
 * when there is one, else to the listeners and callbacks the page sets.
 */
class ZappLogic @JvmOverloads constructor(private val component: ZappBaseComponent<*>? = null) {

    /** How the page's web views are set up: enabled, each new one is handed to the page to make it ready. */
    class Options {
        /**
         * This is off by default: until it is enabled, onWebViewCreated tells no ready listener,
         * even when one is set.
         */
        private var enabled = false

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun isEnabled(): Boolean = enabled
    }

    /** Told of each new web view before its first page loads. */
    fun interface WebViewReadyListener {
        fun onWebViewReady(webView: ZmSafeWebView, url: String)
    }

    /**
     * setEnabled writes into whichever Options object is current, so a later setOptions replaces
     * that setting with the new object's value.
     */
    private var options = Options()
    /**
     * These sets keep insertion order, so listeners are told in the order they were added, and
     * adding the same listener again has no effect.
     */
    private val webViewListeners = LinkedHashSet<ZmWebViewListener>()
    private val logicListeners = LinkedHashSet<LogicBase>()
    private var clientCallback: WebViewClientCallback? = null
    private var chromeCallback: WebChromeClientCallback? = null
    private var readyListener: WebViewReadyListener? = null
    private var actionCallback: ZappActionCallback? = null
    /**
     * Other code can read this, but it changes only through setContainerListener or when release
     * clears it.
     */
    var containerListener: ZappContainerManager.ZappContainerListener? = null
        private set

    /** The page's web views keep running while the page is stopped (they are not paused). */
    var isKeepAlive = false

    fun setOptions(options: Options) {
        this.options = options
    }

    /** Whether each new web view is handed to the page to make it ready (see [Options]). */
    fun setEnabled(enabled: Boolean) {
        options.setEnabled(enabled)
    }

    /** The one listener told of the web views' progress; replaces any listeners added. */
    fun setWebViewListener(listener: ZmWebViewListener?) {
        // Passing null leaves no listener, so progress reaches nobody.
        webViewListeners.clear()
        listener?.let { webViewListeners.add(it) }
    }

    /** One more listener told of the web views' progress; each listener is added once. */
    fun addWebViewListener(listener: ZmWebViewListener) {
        webViewListeners.add(listener)
    }

    /** The page logic this engine runs for; each is added once, and all go at [release]. */
    fun addLogicListener(listener: LogicBase) {
        logicListeners.add(listener)
    }

    fun setWebViewClientCallback(callback: WebViewClientCallback?) {
        clientCallback = callback
    }

    /** The page's UI takes the web views' load callbacks (the slot of [setWebViewClientCallback]). */
    fun setUICallback(callback: WebViewClientCallback?) = setWebViewClientCallback(callback)

    /** Told when a page asks to close its window, and when a page's renderer is gone unhandled. */
    fun setActionCallback(callback: ZappActionCallback?) {
        actionCallback = callback
    }

    /** The page is gone: the engine lets go of its listeners and callbacks. */
    fun release() {
        // After this, the clients already installed on callback-configured web views still run but
        // find nothing to call: links load normally, SSL errors are cancelled, file choosers are
        // refused, and close requests are ignored.
        webViewListeners.clear()
        logicListeners.clear()
        clientCallback = null
        chromeCallback = null
        readyListener = null
        actionCallback = null
        containerListener = null
    }

    fun setWebChromeClientCallback(callback: WebChromeClientCallback?) {
        chromeCallback = callback
    }

    fun setWebViewReadyListener(listener: WebViewReadyListener?) {
        readyListener = listener
    }

    fun setContainerListener(listener: ZappContainerManager.ZappContainerListener?) {
        containerListener = listener
    }

    /** Loads the app's home page with headers into its web view and shows it. */
    fun loadApp(manager: ZappContainerManager, fragment: Fragment, ctx: ZappContext, headers: HashMap<String, String>?) {
        // Headers that are given win. Only null falls back to the context's own HTTPS headers, so
        // an empty map sends none of them.
        manager.loadApp(this, ctx, ctx.homeUrl, headers ?: ctx.httpsHeadersMap)
    }

    fun onWebViewCreated(webView: ZmSafeWebView, url: String) {
        // This needs both the enabled option and a listener; if either is missing, the web view is
        // used as created.
        if (options.isEnabled()) readyListener?.onWebViewReady(webView, url)
    }

    /** Shows the app if the page has it; otherwise its context (home URL as its opener gave it) goes to the component. */
    fun openApp(manager: ZappContainerManager, fragment: Fragment, appId: String, bundleId: String?) {
        // A cached container wins; otherwise the component builds a fresh context. With no
        // component, or no home URL for the app, nothing happens. For example, opening app a1 with
        // a null bundleId when it is not cached sends a context whose display name is a1.
        if (loadFromCache(manager, appId)) return
        val component = component ?: return
        val homeUrl = component.getUIViewModel()?.getHomeUrl(appId) ?: return
        component.onContextChanged(
            ZappContext.newBuilder().setAppId(appId).setHomeUrl(homeUrl).setDisplayName(bundleId ?: appId).build()
        )
    }

    fun loadHomeUrl(manager: ZappContainerManager, fragment: Fragment, ctx: ZappContext) {
        // Unlike loadApp, this passes no headers, not even the context's HTTPS headers.
        manager.loadApp(this, ctx, ctx.homeUrl)
    }

    /** Shows the app's container if the page still has it. */
    fun loadFromCache(manager: ZappContainerManager, appId: String): Boolean {
        // False tells the caller to load the app afresh, and true means the existing container was
        // shown.
        val layout = manager.findContainer(appId) ?: return false
        manager.showContainer(layout)
        return true
    }

    fun tryOpenFromCache(manager: ZappContainerManager, appId: String): Boolean = loadFromCache(manager, appId)

    fun reloadApp(manager: ZappContainerManager, appId: String) {
        // If the app has no web view, nothing is reloaded and no error is raised.
        manager.findZappWebView(appId)?.reload()
    }

    fun refreshApp(manager: ZappContainerManager, appId: String) {
        manager.triggerAppPageRefresh(appId, true)
    }

    /**
     * Behaves the same as refreshApp(manager, appId), with the arguments in the other order.
     */
    fun refreshApp(appId: String, manager: ZappContainerManager) = refreshApp(manager, appId)

    fun loadUrl(manager: ZappContainerManager, appId: String, url: String, headers: Map<String, String>) {
        // Passes this engine, so the manager can call back into it for the new web view.
        manager.createZappWebView(appId, url, headers, this)
    }

    /** A URL an app asked for is checked (web URLs only) and the answer handed to the page. */
    fun verifyUrl(manager: ZappContainerManager, type: Int, appId: String, url: String, headers: Map<String, String>) {
        // The answer goes to the component's environment, or to the main one when there is no
        // component. Only URLs that URLUtil.isNetworkUrl accepts pass, so an https URL passes and
        // a file URL fails.
        val inst = component?.getZappAppInst() ?: ZappAppInst.PT_INST
        ZappCallBackViewModel.getInstance(inst)
            .verifyUrlResultFlow.tryEmit(ZappVerifyUrlResult(appId, url, URLUtil.isNetworkUrl(url)))
    }

    fun openZapp(manager: ZappContainerManager, fragment: Fragment, appId: String, launchMode: Int, url: String?) {
        url?.let { manager.loadInstallPage(this, appId, launchMode, it) }
    }

    /** errorUrl is "error:<reason>". */
    fun openErrorPage(manager: ZappContainerManager, appId: String, errorUrl: String, headers: Map<String, String>) {
        // removePrefix leaves a string without the prefix unchanged, so "error:timeout" and
        // "timeout" both show "timeout".
        manager.showErrorPage(appId, errorUrl.removePrefix("error:"))
    }

    /** The web view shown now belongs to the component. */
    fun attachWebView(webView: ZmSafeWebView, appId: String?) {
        // Without a component, the web view is not handed anywhere.
        component?.onWebViewAttached(webView)
    }

    fun bindWebView(webView: ZmSafeWebView, appId: String?) = attachWebView(webView, appId)

    /** Routes a new web view's navigation, renderer and file-chooser callbacks to the component. */
    fun configure(webView: ZmSafeWebView) {
        // Without a component, every callback goes through the page's registered callbacks
        // instead.
        val component = component ?: return configureForCallbacks(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                component.shouldOverrideUrlLoading(view, request.url.toString())

            // Only the finished flag is set here; the component is not told when a page finishes.
            override fun onPageFinished(view: WebView, url: String?) {
                (view as ZmSafeWebView).isLoadFinished = true
            }

            // The component's answer goes to WebView unchanged. Returning false leaves the loss
            // unhandled, and Android answers that by ending the app's process.
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean =
                component.onRenderProcessGone(view, detail)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams
            ): Boolean {
                // Returning false lets WebView cancel the request itself, while true commits the
                // host to answering the callback.
                val host = component.getHost() ?: return false
                host.handleFileChooser(callback, params)
                return true
            }
        }
    }

    private fun configureForCallbacks(webView: ZmSafeWebView) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                clientCallback?.shouldOverrideUrlLoading(view, request.url.toString()) ?: false

            override fun onPageFinished(view: WebView, url: String?) {
                (view as ZmSafeWebView).isLoadFinished = true
                clientCallback?.onPageFinished(view, url)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // A callback, when one is set, must itself proceed or cancel; without a callback,
                // the load is cancelled.
                clientCallback?.onReceivedSslError(view, handler, error) ?: handler.cancel()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                clientCallback?.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
                clientCallback?.onReceivedHttpError(view, request, response)
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                // Only an explicit true from the callback counts as handled; false, or a missing
                // callback, falls through.
                if (clientCallback?.onRenderProcessGone(view, detail) == true) return true
                // The web view can't be used any more: the page's screen goes.
                val callback = actionCallback ?: return false
                // The page is told to dismiss here, which is a separate signal from the close
                // request that onCloseWindow sends.
                callback.onDismissRequested()
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams
            ): Boolean {
                // This follows the same contract as the component path: with no chrome callback,
                // it returns false so WebView cancels the chooser.
                val chrome = chromeCallback ?: return false
                chrome.handleFileChooser(callback, params)
                return true
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // Without a chrome callback, a request for a full-screen custom view is ignored.
                chromeCallback?.onShowCustomView(view, callback)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Iterates over a copy, so a listener may add or remove listeners while it is
                // being told.
                webViewListeners.toList().forEach { it.onProgressChanged(view, newProgress) }
            }

            override fun onCloseWindow(window: WebView) {
                // A page's window.close() reaches the page as onCloseRequested; after release, or
                // with no callback, the request goes unanswered.
                actionCallback?.onCloseRequested()
            }
        }
    }
}
