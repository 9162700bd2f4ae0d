/*
 * Wraps one app's safe web view so the engine can load, reload and reach it. It holds nothing but
 * that view, which it never replaces.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;

/** The web-app engine's handle on the web view of one app. */
public class ZappWebView {
    @NonNull
    private final ZmSafeWebView webView;

    public ZappWebView(@NonNull ZmSafeWebView webView) {
        this.webView = webView;
    }

    @NonNull
    public ZmSafeWebView getWebView() {
        return webView;
    }

    /** Loads url in the app's web view, as a navigation of the page. */
    public void loadUrl(@NonNull String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }
}
