/*
 * Routes WebView chrome events to listeners that it reads from the bound ZmSafeWebView's builder
 * params at each call, so a swapped listener takes effect at once. It holds the activity and the
 * web view only weakly. With no bound view or no listener it does nothing, or it turns a custom
 * view down.
 */
package us.zoom.hybrid.safeweb.core;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import us.zoom.proguard.ZmWebChromeListener;
import us.zoom.proguard.ZmWebViewListener;

/**
 * Forwards a safe web view's chrome callbacks to the chrome listener set in its builder params;
 * progress also reaches the web view listener.
 */
public class ZmSafeWebChromeClient extends WebChromeClient {
    private final WeakReference<Activity> activity;
    private WeakReference<ZmSafeWebView> webView = new WeakReference<>(null);

    public ZmSafeWebChromeClient(@Nullable WeakReference<Activity> activity) {
        // A null argument is replaced with an empty reference, so getActivity never has to check
        // the field.
        this.activity = activity == null ? new WeakReference<>(null) : activity;
    }

    /** The activity the web view was created in, if it still exists. */
    @Nullable
    protected Activity getActivity() {
        return activity.get();
    }

    /** Set by {@link ZmSafeWebView#setSafeWebChromeClient}: the callbacks without a view go to its listener. */
    void bind(ZmSafeWebView view) {
        webView = new WeakReference<>(view);
    }

    @Nullable
    private ZmWebChromeListener listener() {
        ZmSafeWebView view = webView.get();
        return view == null ? null : view.getBuilderParams().getWebChromeListener();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ZmWebChromeListener chromeListener = listener();
        if (chromeListener != null) {
            chromeListener.onProgressChanged(view, newProgress);
        }
        // The web view listener comes from the view passed in, not from the bound one, and only
        // when that view is a ZmSafeWebView.
        ZmWebViewListener viewListener = view instanceof ZmSafeWebView
                ? ((ZmSafeWebView) view).getBuilderParams().getWebViewListener() : null;
        // An object registered as both listeners gets the progress once, compared by identity.
        if (viewListener != null && viewListener != chromeListener) {
            viewListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        ZmWebChromeListener listener = listener();
        if (listener != null) {
            listener.onShowCustomView(view, callback);
        } else {
            // Without a listener the custom view, such as full-screen video, is turned down at
            // once by reporting it hidden, so WebView does not wait on it.
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        ZmWebChromeListener listener = listener();
        // A hide is forwarded only while the listener still has a custom view, so a repeated hide
        // does not close it twice.
        if (listener != null && listener.getCustomView() != null) {
            listener.onCloseRequest();
        }
    }
}
