/*
 * Keeps at most one full-screen web view for the whole process, adding it to an activity's decor
 * view and removing it later. showCustomView and hideCustomView pair up: the view and its callback
 * are held between the two calls, and the callback is told when the view goes away.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.annotation.Nullable;

/** A web page's full-screen view (such as a video), laid over the activity's window. */
public final class ZmCustomViewManager {
    /**
     * There is one instance per process, so a view shown for one page refuses another page's view
     * until it is hidden.
     */
    private static final ZmCustomViewManager INSTANCE = new ZmCustomViewManager();

    @Nullable
    private View customView;
    @Nullable
    private WebChromeClient.CustomViewCallback callback;

    private ZmCustomViewManager() {
    }

    public static ZmCustomViewManager getInstance() {
        return INSTANCE;
    }

    /** The view shown full screen now, or null. */
    @Nullable
    public View getCustomView() {
        return customView;
    }

    /** Shows the view over the activity; while one is shown, the new one is refused. */
    public void showCustomView(Activity activity, View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            // The refused view's page is told at once that its view is hidden, so it does not wait
            // for a full-screen state that never comes.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        this.callback = callback;
        // A black background keeps the page underneath from showing through the full-screen view.
        view.setBackgroundColor(Color.BLACK);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the shown view, if any, and tells the page. */
    public void hideCustomView(Activity activity) {
        View view = customView;
        WebChromeClient.CustomViewCallback pending = callback;
        // The fields are cleared before the callback runs, so a showCustomView called from inside
        // onCustomViewHidden is accepted.
        customView = null;
        callback = null;
        // The view is taken from whatever parent holds it now.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (pending != null) {
            pending.onCustomViewHidden();
        }
    }
}
