/*
 * Wraps one ZmSafeWebView in a FrameLayout and pairs it with the webviewId given at creation. The
 * web view is added once, in the constructor. Both fields are final, so a container never switches
 * web views. The app id is not stored; it is read from the web view on each call.
 */
package us.zoom.zapp.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;

/** Holds the web view of one app in the page; the engine shows one container at a time. */
public class ZappContainerLayout extends FrameLayout {
    @NonNull
    private final ZmSafeWebView safeWebView;
    @NonNull
    private final String webviewId;

    public ZappContainerLayout(@NonNull Context context, @NonNull ZmSafeWebView safeWebView,
                               @NonNull String webviewId) {
        super(context);
        this.safeWebView = safeWebView;
        this.webviewId = webviewId;
        // MATCH_PARENT in both directions makes the web view fill the container.
        addView(safeWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public String getAppId() {
        return safeWebView.getAppId();
    }

    @Nullable
    public ZmSafeWebView getSafeWebView() {
        return safeWebView;
    }

    @NonNull
    public ZmSafeWebView getWebView() {
        return safeWebView;
    }

    @NonNull
    public String getWebviewId() {
        return webviewId;
    }
}
