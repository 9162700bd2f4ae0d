/*
 * Contract a page fulfils for its web views' client: it hears of finished loads and of failures,
 * and its boolean answers decide renderer crashes and URL navigation.
 */
package us.zoom.proguard;

import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** A page's part in its web views' navigation and load callbacks. */
public interface WebViewClientCallback {
    void onPageFinished(WebView view, String url);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * Returning true tells the WebView that the crash was handled so the app process survives;
     * returning false lets the system end the app.
     */
    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);

    /** true keeps the web view from loading url. */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
