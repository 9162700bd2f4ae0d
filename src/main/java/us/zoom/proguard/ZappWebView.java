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

    public void reload() {
        webView.reload();
    }
}
