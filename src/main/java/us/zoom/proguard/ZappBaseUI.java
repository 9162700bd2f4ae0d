/*
 * Drives a web app inside a dialog sheet and reacts to the web engine's events. The engine,
 * container manager and views live in nullable fields set in onCreateView and cleared in
 * onDestroyView, so later methods check them first. Loading takes two steps: the context LiveData
 * observed in onViewReady delivers to onContextUpdated, which hands the context to ZappLogic; page
 * events then hide the progress bar or go to onError. A URL the page goes to is checked with the
 * native core before it may load in place.
 */
package us.zoom.proguard;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.videomeetings.R;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.protos.ZappProtos;
import us.zoom.zapp.view.ZappContainerLayout;

/**
 * The base of a web app shown in a sheet (a dialog fragment that hands its callbacks to it): the
 * sheet's views (pull bar, title bar container, the web container with its progress bar), its web
 * engine (ZappLogic over a ZappContainerManager) and view models. The sheet asks the native core for its
 * app's context; the answer (onContextUpdated) loads the app's home page, and each web view the
 * engine makes is handed to setupWebView first. The sheet overrides the hooks; the host fragment
 * calls onCreateView, then onViewCreated with its saved state and onViewReady, and the
 * lifecycle callbacks under their names.
 */
public class ZappBaseUI<F extends DialogFragment> implements ZmWebViewListener, WebViewClientCallback,
        ZappContainerManager.ZappContainerListener, ZappLogic.WebViewReadyListener, ZappActionCallback {
    private static final String TAG = "ZappBaseUI";

    /**
     * Owner of the view models, the host passed to the engine when an app loads, and what a close
     * or dismiss request from the page dismisses.
     */
    @NonNull
    protected final F mAttachedFragment;
    @NonNull
    protected final ZappAppInst zappAppInst;
    @Nullable
    protected ProgressBar mProgressBar;
    @Nullable
    protected FrameLayout mTitleBarContainer;
    /**
     * Set in onCreateView and released and nulled in onDestroyView, so any use outside that span
     * finds null and skips.
     */
    @Nullable
    protected ZappLogic mZappImpl;
    @Nullable
    protected ZappContainerManager mContainerManager;
    /**
     * Scoped to the fragment, not its view, so the view models it hands out outlive a view rebuilt
     * after onDestroyView.
     */
    @Nullable
    protected ViewModelProvider mProvider;

    public ZappBaseUI(@NonNull F fragment, @NonNull ZappAppInst inst) {
        mAttachedFragment = fragment;
        zappAppInst = inst;
    }

    // ---- the host fragment's callbacks

    /** Builds the sheet's views, its web engine and view models (scoped to the fragment). */
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_zapp_summary_sheet, container, false);
        mTitleBarContainer = root.findViewById(R.id.zapp_common_title_bar);
        mProgressBar = root.findViewById(R.id.zm_zapp_store_progress);
        FrameLayout webContainer = root.findViewById(R.id.zapp_summary_web_container);
        ZappLogic logic = new ZappLogic();
        // The engine is wired to this object for ready web views, web client events and page
        // actions before the container manager is built on it, so the first web view already
        // reports here.
        logic.setEnabled(true);
        logic.setWebViewReadyListener(this);
        logic.setWebViewClientCallback(this);
        logic.setActionCallback(this);
        mZappImpl = logic;
        mContainerManager = new ZappContainerManager(webContainer, logic, this);
        // Set through the hook, so a sheet that overrides attachViewModelProvider sees the
        // provider as soon as it is made.
        attachViewModelProvider(new ViewModelProvider(mAttachedFragment));
        showProgressBar();
        return root;
    }

    /** savedInstanceState is the fragment's saved state, null on the first display. */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /** The view and its lifecycle exist: the sheet's observers start here. */
    public void onViewReady() {
        ViewModelProvider provider = mProvider;
        // Null before onCreateView or after onDestroyView; then nothing is observed and the app
        // never loads.
        if (provider == null) {
            return;
        }
        // Tied to the view's lifecycle owner, so the observer ends with the view; a context the
        // LiveData already holds is delivered as soon as the observer is added.
        provider.get(ZappOpenAppViewModel.class).getContextLiveData()
                .observe(mAttachedFragment.getViewLifecycleOwner(), this::onContextUpdated);
    }

    /** Web views paused at onStop run again. */
    public void onStart() {
        ZmSafeWebView webView = getCurrentWebView();
        if (webView != null) {
            // Only the shown web view resumes, matching onStop, which pauses only that one.
            webView.onResume();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The shown web view pauses, unless the engine keeps its web views alive. */
    public void onStop() {
        ZmSafeWebView webView = getCurrentWebView();
        // When the engine keeps its web views alive, the shown page goes on running while the
        // sheet is stopped.
        if (webView != null && mZappImpl != null && !mZappImpl.isKeepAlive()) {
            webView.onPause();
        }
    }

    /** The sheet was cancelled (back, or a tap outside it). */
    public void onCancel() {
    }

    /** The web views and the engine go; the view models are let go. */
    public void onDestroyView() {
        // The containers' web views go before the engine is released, and the fields are nulled
        // last, so a context arriving later stops at onContextUpdated's null check.
        if (mContainerManager != null) {
            mContainerManager.reset();
        }
        if (mZappImpl != null) {
            mZappImpl.release();
        }
        detachViewModelProvider(mProvider);
        mContainerManager = null;
        mZappImpl = null;
        mProgressBar = null;
        mTitleBarContainer = null;
    }

    // ---- hooks of the sheet

    public void attachViewModelProvider(@NonNull ViewModelProvider provider) {
        mProvider = provider;
    }

    public void detachViewModelProvider(@Nullable ViewModelProvider provider) {
        // The argument is not read: the field is cleared whichever provider is passed.
        mProvider = null;
    }

    /** Each new web view, before its first page loads. */
    public void setupWebView(@NonNull ZmSafeWebView webView, @Nullable String url) {
    }

    /** The core's answer: the app's context. Its home page loads; without one the sheet fails. */
    public void onContextUpdated(@Nullable ZappProtos.ZappContext context) {
        // Fails on any of three: no context, a non-zero error code, or an empty home URL; onError
        // hides the progress bar and nothing loads.
        if (context == null || context.getErrorCode() != 0 || StringUtils.isEmpty(context.getHomeUrl())) {
            Logger.w(TAG, "no app to load: %s", context == null ? "no context" : "error " + context.getErrorCode());
            onError();
            return;
        }
        // Also drops a context delivered after onDestroyView, when the engine is gone.
        if (mZappImpl == null || mContainerManager == null) {
            return;
        }
        mZappImpl.loadApp(mContainerManager, mAttachedFragment, context, null);
        if (mProgressBar != null) {
            // Over the app's web container, which the engine just added, until the page is loaded.
            mProgressBar.bringToFront();
        }
    }

    /** The sheet's running environment, sent when the core checks a URL its page goes to. */
    public int getRunningEnv() {
        return zappAppInst.runningEnv();
    }

    public void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /** The app could not be opened or loaded. */
    public void onError() {
        hideProgressBar();
    }

    @Override
    public void onCloseRequested() {
        // Allowing state loss lets the page close the sheet even after the activity has saved its
        // state.
        mAttachedFragment.dismissAllowingStateLoss();
    }

    @Override
    public void onDismissRequested() {
        mAttachedFragment.dismissAllowingStateLoss();
    }

    // ---- the engine's callbacks

    @Override
    public void onWebViewReady(@NonNull ZmSafeWebView webView, @NonNull String url) {
        setupWebView(webView, url);
    }

    @Override
    public void onContainerChanged(@NonNull ZappContainerLayout layout) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any page finishing in any of the sheet's web views hides the bar, not only the app's
        // first page.
        hideProgressBar();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a main-frame failure fails the sheet; a failed image, script or inner frame is
        // ignored.
        if (request != null && request.isForMainFrame()) {
            onError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /** A certificate error fails the load. */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            // cancel refuses the certificate, so the request does not go on; onError runs even
            // with no handler.
            handler.cancel();
        }
        onError();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }

    /**
     * A URL the page goes to loads in place when the core lets the app go there; any other opens in
     * the browser.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The core's check needs a ZmSafeWebView with an app id and a current URL; without them
        // the URL goes straight to the browser.
        if (view instanceof ZmSafeWebView && url != null) {
            String appId = ((ZmSafeWebView) view).getAppId();
            String currentUrl = view.getUrl();
            if (appId != null && currentUrl != null) {
                ZappProtos.ZappVerifyUrl param = ZappProtos.ZappVerifyUrl.newBuilder()
                        .setRunningEnv(getRunningEnv())
                        .setCurrentAppId(appId)
                        .setRedirectUrl(url)
                        .setWebviewId(((ZmSafeWebView) view).getWebViewId())
                        .setCurrentUrl(currentUrl)
                        .build();
                // 0 means the core lets the app go there, and returning false lets the web view
                // load the URL in place; any other result falls through to the browser below.
                if (ZappManager.get(zappAppInst).getCommonZapp().verifyUrl(param) == 0) {
                    return false;
                }
            }
        }
        FragmentActivity activity = mAttachedFragment.getActivity();
        if (activity != null && url != null) {
            try {
                ZmUrlUtils.openUrl(activity, url);
            } catch (Exception e) {
                Logger.e(TAG, "can't open %s", url);
            }
        }
        // true stops the web view from loading the URL, even if the browser could not be opened,
        // so the page stays where it was.
        return true;
    }

    @Nullable
    private ZmSafeWebView getCurrentWebView() {
        // The shown app's web view, unwrapped from its ZappWebView; null when there is no manager
        // or nothing is shown.
        ZappWebView webView = mContainerManager == null ? null : mContainerManager.getCurrentWebView();
        return webView == null ? null : webView.getWebView();
    }
}
