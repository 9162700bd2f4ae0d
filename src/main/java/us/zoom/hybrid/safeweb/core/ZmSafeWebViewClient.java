/*
 * Routes a ZmSafeWebView's URL loading, page-finished and renderer-loss callbacks to the
 * ZmWebViewListener in the view's builder params. It falls back to WebViewClient's defaults when
 * the view is another kind or has no listener. It also keeps the view's load-finished flag,
 * cleared when a page starts and set when it finishes, before the listener hears of it. The
 * activity is held only weakly, for subclasses to read.
 */
package us.zoom.hybrid.safeweb.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import us.zoom.proguard.ZmWebViewListener;

/** Forwards a safe web view's page callbacks to the web view listener set in its builder params. */
public class ZmSafeWebViewClient extends WebViewClient {
    private final WeakReference<Activity> activity;

    public ZmSafeWebViewClient(@Nullable WeakReference<Activity> activity) {
        // A null reference is swapped for an empty one, so getActivity() returns null rather than
        // throwing.
        this.activity = activity == null ? new WeakReference<>(null) : activity;
    }

    /** The activity the web view was created in, if it still exists. */
    @Nullable
    protected Activity getActivity() {
        return activity.get();
    }

    @Nullable
    private static ZmWebViewListener listener(WebView view) {
        // Looked up anew on every callback rather than stored.
        return view instanceof ZmSafeWebView ? ((ZmSafeWebView) view).getBuilderParams().getWebViewListener() : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        ZmWebViewListener listener = listener(view);
        // The listener sees only the URL text, not the request itself; its true keeps the web view
        // from loading that URL.
        return listener != null ? listener.shouldOverrideUrlLoading(view, request.getUrl().toString())
                : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Page starts are not passed to the listener.
        if (view instanceof ZmSafeWebView) {
            ((ZmSafeWebView) view).setLoadFinished(false);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof ZmSafeWebView) {
            ((ZmSafeWebView) view).setLoadFinished(true);
        }
        ZmWebViewListener listener = listener(view);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        ZmWebViewListener listener = listener(view);
        return listener != null ? listener.onRenderProcessGone(view, detail) : super.onRenderProcessGone(view, detail);
    }
}
