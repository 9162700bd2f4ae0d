/*
 * Builds a web-app page's view tree and wiring when its fragment creates the view, and undoes that
 * wiring when the view is destroyed. onCreateView places the subclass's content view, creates the
 * logic and container manager, and binds view models. It then registers its callback object as the
 * environment's launcher receiver and observes it, and runs the subclass hooks in the order
 * recreate, shown, view created, lifecycle started. Each context that arrives is kept so
 * reloadContent can replay it. onDestroyView clears pending posts, releases, unbinds, and
 * unregisters the callback only while it is still this page's own.
 */
package us.zoom.proguard;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.videomeetings.R;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.protos.ZappProtos;
import us.zoom.zapp.view.ZappContainerLayout;

/**
 * The base of a web-app page that a fragment hands its callbacks to (the events lobby): its views
 * (title bar, web container with a loading view and a close button), its web engine and view
 * models, the context the native core answers its load with, and the timeout of that answer.
 * The page overrides the hooks; the fragment's callbacks come in under the fragment's names.
 */
public abstract class ZappUIComponent implements ZmWebViewListener, ZappContainerManager.ZappContainerListener,
        ZappLogic.WebViewReadyListener {
    protected final ZMFragment fragment;
    protected final ZappAppInst zappAppInst;
    /**
     * A main-thread handler; onDestroyView removes everything posted to it, including
     * timeoutRunnable.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** Posted by the page while it waits for its context. */
    protected final Runnable timeoutRunnable = this::onLobbyTimeout;
    protected ZappLogic zappImpl;
    protected ZappContainerManager containerManager;
    protected ViewModelProvider viewModelProvider;
    protected FrameLayout titleBarContainer;
    private View loadingView;
    private final ZappCommonCallBackUI callbackUI = new ZappCommonCallBackUI();
    /**
     * The last context delivered, which reloadContent replays; it is null until the first one
     * arrives.
     */
    @Nullable
    private ZappProtos.ZappContext lastContext;

    public ZappUIComponent(ZMFragment fragment, ZappAppInst zappAppInst) {
        this.fragment = fragment;
        this.zappAppInst = zappAppInst;
    }

    // ---- the fragment's callbacks

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_zapp_ui_component, container, false);
        titleBarContainer = root.findViewById(R.id.zapp_ui_title_bar);
        loadingView = root.findViewById(R.id.zapp_ui_loading);
        FrameLayout webContainer = root.findViewById(R.id.zapp_ui_web_container);
        View content = createContentView();
        if (content != null) {
            // A view that already has a parent is detached first, since addView throws for a view
            // that has one.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            webContainer.addView(content);
        }
        zappImpl = new ZappLogic();
        zappImpl.setWebViewReadyListener(this);
        containerManager = new ZappContainerManager(webContainer, zappImpl, this);
        // Scoped to the activity, so the view models are shared with the activity's other
        // fragments and outlive this page.
        viewModelProvider = new ViewModelProvider(fragment.requireActivity());
        bindViewModel(viewModelProvider);
        // The native core answers the page's load with its context through this callback.
        ZappSdkService.forInst(zappAppInst).setDefaultCommonCallbackUI(callbackUI);
        // Observing with the view's lifecycle owner ends delivery when the view is destroyed, and
        // holds a context that arrives while the view is not started until it is.
        callbackUI.getOpenLauncherPageEvent().observe(fragment.getViewLifecycleOwner(), this::deliverContext);
        // onRecreate runs only when state is restored, and before onShown, so the page restores
        // what it saved before it is shown.
        if (savedInstanceState != null) {
            onRecreate(savedInstanceState);
        }
        onShown();
        onViewCreated(root, fragment.getArguments());
        onLifecycleStarted();
        return root;
    }

    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        onRelease();
        unbindViewModel(viewModelProvider);
        ZappSdkService service = ZappSdkService.forInst(zappAppInst);
        // Cleared only while the registration is still this page's, so a page that registered
        // later for the same environment keeps its callback.
        if (service.getDefaultCommonCallbackUI() == callbackUI) {
            service.setDefaultCommonCallbackUI(null);
        }
        containerManager.reset();
    }

    public void onHiddenChanged(boolean hidden) {
        onVisibilityChange(hidden);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Back goes back in the page's web history while it has one. */
    public boolean onbackpressed() {
        // containerManager is null before onCreateView; back then falls through with false and is
        // left to others.
        ZappWebView webView = containerManager == null ? null : containerManager.getCurrentWebView();
        if (webView != null && webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    // ---- hooks of the page

    public View createContentView() {
        return null;
    }

    public void onViewCreated(View view, Bundle arguments) {
    }

    public void bindViewModel(ViewModelProvider provider) {
    }

    public void unbindViewModel(ViewModelProvider provider) {
    }

    /** The page's observers start here, once its view exists. */
    public void onLifecycleStarted() {
    }

    /** The page is shown afresh (created, or created again after its state was saved). */
    public void onShown() {
    }

    public void onRecreate(Bundle savedInstanceState) {
    }

    public void onVisibilityChange(boolean hidden) {
    }

    public void onRelease() {
    }

    public void onChevronRefresh() {
    }

    public void onLobbyTimeout() {
    }

    public void onContextReceived(ZappProtos.ZappContext context) {
    }

    public int getRunningEnv() {
        // Delegates to the environment's own runningEnv value.
        return zappAppInst.runningEnv();
    }

    public void startPairing() {
    }

    public void unpairZoomRoom() {
    }

    @Override
    public void onWebViewReady(@NonNull ZmSafeWebView webView, @NonNull String url) {
    }

    @Override
    public void onContainerChanged(@NonNull ZappContainerLayout layout) {
        // Any change of container ends the loading view, whatever the new layout holds.
        hideLoading();
    }

    private void deliverContext(ZappProtos.ZappContext context) {
        lastContext = context;
        onContextReceived(context);
    }

    public void hideLoading() {
        // loadingView is null before onCreateView, so the call does nothing then.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Loads the page's context again, with the headers it gets now. */
    public void reloadContent() {
        // Before any context has arrived there is nothing to replay, and the call does nothing.
        if (lastContext != null) {
            onContextReceived(lastContext);
        }
    }

    // ---- the web views' callbacks

    public void onPageFinished(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Without a page that trusts it, a certificate error fails the load. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // By default the URL is not overridden and loads as requested.
        return false;
    }

    public void handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
    }

    public void fileChooserCallback(Uri[] uris) {
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }
}
