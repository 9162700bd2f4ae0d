/*
 * Lets a page's owner react to chrome events, load progress and full-screen video, without
 * extending WebChromeClient. Every method has a default, so an owner implements only what it
 * needs.
 */
package us.zoom.proguard;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/** A page's chrome callbacks, forwarded by ZmSafeWebChromeClient. */
public interface ZmWebChromeListener {
    default void onProgressChanged(WebView webView, int newProgress) {
    }

    /** The full-screen view shown for the page, if any. */
    @Nullable
    default View getCustomView() {
        return null;
    }

    /** The page leaves full screen: hide the custom view. */
    default void onCloseRequest() {
    }

    /** The page asks for full screen (e.g. a video): show view; callback.onCustomViewHidden() when it goes. */
    default void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Without an override, the page is told at once that its custom view is gone, so it never
        // waits in full screen.
        callback.onCustomViewHidden();
    }
}
