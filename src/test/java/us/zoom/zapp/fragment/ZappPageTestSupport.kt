/*
 * Robolectric helpers shared by the page tests. idle() runs all pending main-looper work, and
 * views() flattens a view tree. shownWebView picks the one ZmSafeWebView whose parent container is
 * visible. webRequest builds a GET main-frame request with a gesture and no headers, so a
 * WebViewClient can be called directly.
 */
package us.zoom.zapp.fragment

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import org.robolectric.Shadows.shadowOf
import us.zoom.hybrid.safeweb.core.ZmSafeWebView

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Depth-first with the root first; a plain View yields just itself, and a ViewGroup adds every
 * descendant.
 */
internal fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The web view of the app container the page shows. */
internal fun shownWebView(activity: Activity): ZmSafeWebView =
    views(activity.window.decorView).filterIsInstance<ZmSafeWebView>().single { (it.parent as View).visibility == View.VISIBLE }

internal fun webRequest(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
