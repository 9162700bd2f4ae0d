/*
 * Extends WebView with what the hybrid layer uses: JavaScript and DOM storage turned on, a random
 * id per instance, a bridge object for pages, builder params that its clients read, and a cookie
 * fetch before every loadUrl. Touches are watched, without changing what the page receives, to
 * report vertical swipes to a host listener. safeDestroy tears the view down once. The nested
 * observer calls safeDestroy when its lifecycle ends, and pauses and resumes the view along with
 * that lifecycle.
 */
package us.zoom.hybrid.safeweb.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

import us.zoom.hybrid.cookie.ZmCookieUtils;
import us.zoom.hybrid.safeweb.ZmJsClient;
import us.zoom.proguard.WebViewJsInterface;
import us.zoom.proguard.ZmWebChromeListener;
import us.zoom.proguard.ZmWebViewListener;

/**
 * The web view a web app or web page runs in. It knows its app, its own unique id and whether its
 * page has finished loading; it carries the JS client and listeners its clients forward to.
 */
public class ZmSafeWebView extends WebView {
    /** The name the page calls the JS interface by: {@code window.nativeBridge.postMessage(json)}. */
    public static final String JS_INTERFACE_NAME = "nativeBridge";

    /** The activity the web view was created in, or an empty reference. */
    protected WeakReference<Activity> mWeakActivity;
    /**
     * Fixed at construction, so the id stays the same across page loads in this view.
     */
    private final String webViewId = UUID.randomUUID().toString();
    private final BuilderParams builderParams = new BuilderParams();
    @Nullable
    private String appId;
    private boolean loadFinished;
    /**
     * Set once by safeDestroy and never cleared, so a destroyed view stays destroyed.
     */
    private boolean destroyed;
    @Nullable
    private OnTouchEventListener onTouchEventListener;
    /** Where the gesture now under way started, and whether that point lay in a child view. */
    private float touchDownY;
    private boolean touchDownInChildView;

    public ZmSafeWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ZmSafeWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZmSafeWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ZmSafeWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a chain that ends in a context
        // that is not an activity, such as the application, leaves the reference empty.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        mWeakActivity = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        // A plain WebView has both JavaScript and DOM storage off, so pages here rely on these two
        // calls to run scripts and use localStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    public void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    /** Unique per web view; JS events carry it so each page's observers see only their own. */
    @NonNull
    public String getWebViewId() {
        return webViewId;
    }

    @NonNull
    public BuilderParams getBuilderParams() {
        return builderParams;
    }

    /** Lets the page keep cookies, third-party ones included. */
    public void enabledCookie() {
        // Accepting cookies is a process-wide CookieManager switch, while third-party acceptance
        // is set for this web view alone.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    /** Adds the page's JS interface under {@link #JS_INTERFACE_NAME}, bound to this web view if it is not yet. */
    public void setJsInterface(@NonNull WebViewJsInterface jsInterface) {
        // An interface already bound elsewhere keeps that binding; only an unbound one is tied to
        // this view and its activity.
        if (!jsInterface.isBound()) {
            jsInterface.bind(this, mWeakActivity);
        }
        // Takes effect for pages loaded after this call, not for a page already showing.
        addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
    }

    public void setSafeWebClient(@NonNull ZmSafeWebViewClient client) {
        setWebViewClient(client);
    }

    public void setSafeWebChromeClient(@NonNull ZmSafeWebChromeClient client) {
        // Bound before it is installed, so the first callback can already find this view's
        // listeners.
        client.bind(this);
        setWebChromeClient(client);
    }

    /** Tells the cookie store of the load first, so its fetch listeners see the cookies before the page. */
    @Override
    public void loadUrl(@NonNull String url) {
        // Fetch listeners run synchronously on this thread, before the load begins.
        ZmCookieUtils.getInstance().fetchBeforeLoad();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(@NonNull String url, @NonNull Map<String, String> additionalHttpHeaders) {
        ZmCookieUtils.getInstance().fetchBeforeLoad();
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** Told of vertical swipes over the web view (its host may move a sheet with them); null for none. */
    public void setOnTouchEventListener(@Nullable OnTouchEventListener listener) {
        onTouchEventListener = listener;
    }

    /** The page is scrolled away from its top. */
    public boolean isScrolled() {
        return getScrollY() > 0;
    }

    /** The gesture under way (or the last one) started on one of the web view's child views. */
    public boolean isTouchPointInChildView() {
        return touchDownInChildView;
    }

    /**
     * The touch listener hears of a swipe when the finger lifts more than its threshold (in dp)
     * below or above where it went down; the page gets every event as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnTouchEventListener listener = onTouchEventListener;
        // With no listener nothing is recorded, so touchDownY keeps the value from the last DOWN
        // seen while a listener was set.
        if (listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    // Recorded at DOWN, so isTouchPointInChildView answers for the whole gesture.
                    touchDownInChildView = isInChildView((int) event.getX(), (int) event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    float distance = event.getY() - touchDownY;
                    // The dp threshold becomes pixels by screen density: 10 dp at density 3 is 30
                    // px, so a lift 40 px below the down point reports a swipe down and one 25 px
                    // above reports nothing.
                    float threshold = listener.getSwipeThreshold() * getResources().getDisplayMetrics().density;
                    // Both tests are strict, so travel exactly equal to the threshold reports
                    // nothing; a cancelled gesture reaches the default branch and reports nothing
                    // either.
                    if (distance > threshold) {
                        listener.onSwipeDown();
                    } else if (-distance > threshold) {
                        listener.onSwipeUp();
                    }
                    break;
                default:
                    break;
            }
        }
        // The page's own handling runs after the checks and its result is returned unchanged, so
        // watching swipes never takes a touch from the page.
        return super.onTouchEvent(event);
    }

    private boolean isInChildView(int x, int y) {
        Rect bounds = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(bounds);
            // Hit rects are in content coordinates, which move with scrolling, so the scroll
            // offset is added: a touch at y 100 with scrollY 500 is tested at y 600.
            if (bounds.contains(x + getScrollX(), y + getScrollY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vertical swipes over the web view. Each has two names (slide and swipe); the swipe names call
     * the slide ones by default, so a listener implements either set.
     */
    public interface OnTouchEventListener {
        /**
         * Used unless the listener overrides either threshold getter.
         */
        int DEFAULT_THRESHOLD_DP = 10;

        default void onSlideDown() {
        }

        default void onSlideUp() {
        }

        /** How far (dp) the finger must travel for a swipe. */
        default int getSlideThreshold() {
            return DEFAULT_THRESHOLD_DP;
        }

        /**
         * onTouchEvent calls the swipe methods. Overriding one bypasses its slide counterpart, and
         * a listener that overrides neither gets no-ops and the default threshold.
         */
        default void onSwipeDown() {
            onSlideDown();
        }

        default void onSwipeUp() {
            onSlideUp();
        }

        default int getSwipeThreshold() {
            return getSlideThreshold();
        }
    }

    /** Detaches, stops and destroys the web view once; later calls do nothing. */
    public void safeDestroy() {
        if (destroyed) {
            return;
        }
        // The flag is set before anything else, so a call that arrives again during teardown, such
        // as from the lifecycle observer, returns at once.
        destroyed = true;
        // Removed from its parent first, so no layout still holds the view when it is destroyed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        onTouchEventListener = null;
        // The bridge object and every listener are dropped before destroy, so no message or
        // callback reaches them from the view being torn down.
        removeJavascriptInterface(JS_INTERFACE_NAME);
        builderParams.setJsClient(null);
        builderParams.setWebViewListener(null);
        builderParams.setWebChromeListener(null);
        // destroy comes last because the steps above still call into the live WebView.
        destroy();
    }

    /** What the safe clients forward to: the JS client and the page's listeners. */
    public static class BuilderParams {
        /**
         * ZmSafeWebChromeClient reads these fields at each callback, so setting a listener here
         * takes effect for the next event.
         */
        @Nullable
        private ZmJsClient jsClient;
        @Nullable
        private ZmWebViewListener webViewListener;
        @Nullable
        private ZmWebChromeListener webChromeListener;

        @Nullable
        public ZmJsClient getJsClient() {
            return jsClient;
        }

        public void setJsClient(@Nullable ZmJsClient jsClient) {
            this.jsClient = jsClient;
        }

        @Nullable
        public ZmWebViewListener getWebViewListener() {
            return webViewListener;
        }

        public void setWebViewListener(@Nullable ZmWebViewListener webViewListener) {
            this.webViewListener = webViewListener;
        }

        @Nullable
        public ZmWebChromeListener getWebChromeListener() {
            return webChromeListener;
        }

        public void setWebChromeListener(@Nullable ZmWebChromeListener webChromeListener) {
            this.webChromeListener = webChromeListener;
        }
    }

    /** Follows an activity: pauses and resumes the web view with it and destroys it with it. */
    public static class ActivityLifecycleEventObserver implements LifecycleEventObserver {
        /**
         * Weak, so the observer does not keep a view alive after its screen lets it go.
         */
        private final WeakReference<ZmSafeWebView> webView;

        public ActivityLifecycleEventObserver(@NonNull ZmSafeWebView webView) {
            this.webView = new WeakReference<>(webView);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            ZmSafeWebView view = webView.get();
            // Any of the three conditions ends observing. safeDestroy then runs on a view that
            // still exists, and returns at once if the view was already destroyed.
            if (view == null || view.destroyed || event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                if (view != null) {
                    view.safeDestroy();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                // Other events, such as start and stop, are ignored.
                view.onResume();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                view.onPause();
            }
        }
    }
}
