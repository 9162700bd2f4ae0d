/*
 * Collects the web view events a page's owner may handle: page finished, progress, a dead
 * renderer, and which URLs to load. Each has a default that does nothing or lets the load go
 * ahead.
 */
package us.zoom.proguard;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

/**
 * A page's web view callbacks, forwarded by ZmSafeWebViewClient (progress by ZmSafeWebChromeClient).
 * The URL callback has two names; each default calls the other, so either may be implemented.
 */
public interface ZmWebViewListener {
    default void onPageFinished(WebView webView, String url) {
    }

    default void onProgressChanged(WebView webView, int newProgress) {
    }

    /** true keeps the app alive after the page's renderer is gone; then the web view is unusable. */
    default boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        // With the default false, the system ends the app when the renderer is gone.
        return false;
    }

    /** true: the web view does not load url itself. */
    default boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return AliasGuard.call(this, () -> shouldOverrideUrl(webView, url), false);
    }

    default boolean shouldOverrideUrl(WebView webView, String url) {
        return AliasGuard.call(this, () -> shouldOverrideUrlLoading(webView, url), false);
    }
}
