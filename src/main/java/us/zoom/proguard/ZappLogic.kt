package us.zoom.proguard

import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.zapp.fragment.ZappBaseComponent
import us.zoom.zapp.protos.ZappProtos.ZappContext
import us.zoom.zapp.viewmodel.ZappCallBackViewModel

/**
 * How a page component runs its web apps: opening, loading and reloading them through the page's
 * [ZappManager2], and routing its web views' callbacks to the component.
 */
class ZappLogic(private val component: ZappBaseComponent<*>) {

    /** Shows the app if the page has it; otherwise its context (home URL as its opener gave it) goes to the component. */
    fun openApp(manager: ZappManager2, fragment: Fragment, appId: String, bundleId: String?) {
        if (loadFromCache(manager, appId)) return
        val homeUrl = component.getUIViewModel()?.getHomeUrl(appId) ?: return
        component.onContextChanged(
            ZappContext.newBuilder().setAppId(appId).setHomeUrl(homeUrl).setDisplayName(bundleId ?: appId).build()
        )
    }

    fun loadHomeUrl(manager: ZappManager2, fragment: Fragment, ctx: ZappContext) {
        manager.loadApp(this, ctx, ctx.homeUrl)
    }

    /** Shows the app's container if the page still has it. */
    fun loadFromCache(manager: ZappManager2, appId: String): Boolean {
        val layout = manager.findContainer(appId) ?: return false
        manager.showContainer(layout)
        return true
    }

    fun tryOpenFromCache(manager: ZappManager2, appId: String): Boolean = loadFromCache(manager, appId)

    fun reloadApp(manager: ZappManager2, appId: String) {
        manager.findZappWebView(appId)?.reload()
    }

    fun refreshApp(manager: ZappManager2, appId: String) {
        manager.triggerAppPageRefresh(appId, true)
    }

    fun refreshApp(appId: String, manager: ZappManager2) = refreshApp(manager, appId)

    fun loadUrl(manager: ZappManager2, appId: String, url: String, headers: Map<String, String>) {
        manager.createZappWebView(appId, url, headers, this)
    }

    /** A URL an app asked for is checked (web URLs only) and the answer handed to the page. */
    fun verifyUrl(manager: ZappManager2, type: Int, appId: String, url: String, headers: Map<String, String>) {
        ZappCallBackViewModel.getInstance(component.getZappAppInst())
            .verifyUrlResultFlow.tryEmit(ZappVerifyUrlResult(appId, url, URLUtil.isNetworkUrl(url)))
    }

    fun openZapp(manager: ZappManager2, fragment: Fragment, appId: String, launchMode: Int, url: String?) {
        url?.let { manager.loadInstallPage(this, appId, launchMode, it) }
    }

    /** errorUrl is "error:<reason>". */
    fun openErrorPage(manager: ZappManager2, appId: String, errorUrl: String, headers: Map<String, String>) {
        manager.showErrorPage(appId, errorUrl.removePrefix("error:"))
    }

    /** The web view shown now belongs to the component. */
    fun attachWebView(webView: ZmSafeWebView, appId: String?) {
        component.onWebViewAttached(webView)
    }

    fun bindWebView(webView: ZmSafeWebView, appId: String?) = attachWebView(webView, appId)

    /** Routes a new web view's navigation, renderer and file-chooser callbacks to the component. */
    fun configure(webView: ZmSafeWebView) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                component.shouldOverrideUrlLoading(view, request.url.toString())

            override fun onPageFinished(view: WebView, url: String?) {
                (view as ZmSafeWebView).isLoadFinished = true
            }

            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean =
                component.onRenderProcessGone(view, detail)
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                view: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams
            ): Boolean {
                val host = component.getHost() ?: return false
                host.handleFileChooser(callback, params)
                return true
            }
        }
    }
}
