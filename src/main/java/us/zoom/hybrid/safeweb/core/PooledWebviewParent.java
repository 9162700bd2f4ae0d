/*
 * Wraps one lazily built ZmSafeWebView in a frame layout and destroys it when a tied lifecycle
 * ends. The field is cleared after destruction, so a later getSafeWebview builds a new web view.
 */
package us.zoom.hybrid.safeweb.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import us.zoom.proguard.Logger;

/**
 * Holds a page's web view, made when first asked for; it is destroyed when the lifecycle it is
 * tied to is.
 */
public class PooledWebviewParent extends FrameLayout {
    private static final String TAG = "PooledWebviewParent";
    private WebView webView;

    public PooledWebviewParent(Context context) {
        super(context);
    }

    public PooledWebviewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The web view filling this view, or null when the device cannot make one. */
    public WebView getSafeWebview() {
        if (webView == null) {
            try {
                webView = new ZmSafeWebView(getContext());
                addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } catch (RuntimeException e) {
                Logger.error(TAG, "no web view: %s", e);
            }
        }
        return webView;
    }

    /** Ties the web view to owner: when owner is destroyed, so is the web view. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Each call adds its own observer; once one of them has destroyed the web view, the others
        // find the field null and skip.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && webView != null) {
                // Detached before destroy, so the layout no longer holds a destroyed view.
                removeView(webView);
                webView.destroy();
                webView = null;
            }
        });
    }
}
