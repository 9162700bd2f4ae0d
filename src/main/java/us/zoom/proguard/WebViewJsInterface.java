/*
 * Bridges page messages into native code: bind keeps weak references to the web view and its
 * activity, and each posted message is re-checked on the main thread before it reaches the web
 * view's JS client.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import us.zoom.hybrid.safeweb.ZmJsClient;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;

/**
 * The object a page reaches as {@code window.nativeBridge}: each message it posts goes, on the main
 * thread, to the JS client of the web view it is bound to. Dropped once the activity is finishing.
 */
public class WebViewJsInterface {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak references let the bridge outlive a destroyed web view or activity without keeping
     * either in memory; once one is cleared, later messages are dropped.
     */
    private WeakReference<ZmSafeWebView> webView = new WeakReference<>(null);
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean bound;

    public WebViewJsInterface(@Nullable ZmSafeWebView webView, @Nullable WeakReference<Activity> activity) {
        if (webView != null) {
            bind(webView, activity);
        }
    }

    public boolean isBound() {
        return bound;
    }

    public void bind(ZmSafeWebView webView, @Nullable WeakReference<Activity> activity) {
        this.webView = new WeakReference<>(webView);
        // A null activity reference becomes an empty one, so the finishing check is skipped and
        // messages still go through.
        this.activity = activity == null ? new WeakReference<>(null) : activity;
        bound = true;
    }

    /** Called by the page (on a background thread) with one JSON message. */
    @JavascriptInterface
    public void postMessage(String message) {
        mainHandler.post(() -> {
            ZmSafeWebView view = webView.get();
            Activity host = activity.get();
            // Checked on the main thread because the view or the activity may be gone by the time
            // the posted task runs.
            if (view == null || message == null || (host != null && host.isFinishing())) {
                return;
            }
            ZmJsClient client = view.getBuilderParams().getJsClient();
            if (client != null) {
                client.onJsMessage(view, message);
            }
        });
    }
}
