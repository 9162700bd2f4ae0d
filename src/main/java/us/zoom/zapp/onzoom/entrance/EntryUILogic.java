/*
 * Shows an events entry web page once the client's ZAK is ready. createView inflates the layout,
 * adds a title bar and a web view, builds the JS client and registers observers. loadWhenReady
 * loads at once when ZakRefresher reports the ZAK ready; otherwise it queues a 10-second timeout,
 * which a refreshed ZAK cancels before loading. JS calls from the page reach the fragment's
 * JsApiViewModel through RealJsSinker, and its events can ask for a reload or a sign-in. Lifecycle
 * callbacks tell the page when it appears or disappears, and onViewDestroyed undoes the listener,
 * the timeout and the web view.
 */
package us.zoom.zapp.onzoom.entrance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.hybrid.cookie.ZmCookieUtils;
import us.zoom.hybrid.safeweb.ZmJsClient;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.module.api.IMainService;
import us.zoom.module.data.model.ZmLoginCustomiedModel;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.JsApiViewModel;
import us.zoom.proguard.JsMessageHandler;
import us.zoom.proguard.JsResponse;
import us.zoom.proguard.JsResultEncoder;
import us.zoom.proguard.JsSinker;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZmAccountProvider;
import us.zoom.proguard.PermissionSettingsDialog;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.WebViewIdObserver;
import us.zoom.proguard.ZakRefresher;
import us.zoom.proguard.ZmExceptionUtils;
import us.zoom.proguard.ZmFragmentHost;
import us.zoom.proguard.ZmFragmentLogic;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.ZmUrlUtils;
import us.zoom.proguard.ZmWebViewListener;
import us.zoom.videomeetings.R;
import us.zoom.zapp.onzoom.OnZoomFragment;
import us.zoom.zapp.onzoom.OnZoomViewModel;
import us.zoom.zapp.onzoom.common.ZECommonWebView;
import us.zoom.zapp.onzoom.common.ZEJsApiRegister;
import us.zoom.zapp.onzoom.titlebar.AbsOnZoomTitleBar;
import us.zoom.zapp.onzoom.titlebar.InPersonRefreshTitleBar;

public final class EntryUILogic implements ZmFragmentLogic, ZmWebViewListener, ZmFragmentHost {
    /**
     * The delay is 10 seconds, counted from when loadWhenReady finds the ZAK not ready, before
     * timeoutRunnable runs.
     */
    private static final int REFRESH_DELAY_MS = 10000;
    private static final String TAG = "ZEEntryUILogic";
    private final Fragment fragment;
    /**
     * The handler is bound to the main looper, so the timeout's toast and title bar update run on
     * the UI thread; removeCallbacks uses the same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built in createView and null before then; notifyViewVisibility sends nothing while it is
     * null.
     */
    private ZmJsClient jsClient;
    private ProgressBar progressBar;
    // Shows a timeout when the ZAK is not ready in time.
    private final Runnable timeoutRunnable = this::showUrlTimeout;
    private SwipeRefreshLayout refreshLayout;
    private InPersonRefreshTitleBar titleBar;
    /**
     * Null until addWebView succeeds, and null again after releaseWebView, which a render-process
     * crash also calls.
     */
    private ZECommonWebView webView;

    /**
     * Routes JS calls from the page to a JsMessageHandler; createView supplies the fragment's
     * JsApiViewModel as that handler.
     */
    public static class RealJsSinker implements JsSinker {
        private static final String TAG = "RealJsSinker";
        private final JsMessageHandler jsHandler;

        public RealJsSinker(JsMessageHandler handler) {
            this.jsHandler = handler;
        }

        @Override
        public JsResponse sink(ZmJsRequest zmJsRequest) {
            Logger.info(TAG, "sinkJs ");
            String currentUrl = zmJsRequest.getCurrentUrl();
            String webViewId = zmJsRequest.getWebViewId();
            String jsCallMessage = zmJsRequest.getJsCallMessage();
            // A request that lacks its web view id, its URL or its message gets a response with
            // return code 0 and never reaches the handler.
            if (webViewId == null || currentUrl == null || jsCallMessage == null) {
                Logger.info(TAG, "curUrl or jsCallMsg is null");
                return new JsResponse.JsResponseBuilder().setReturnCode(0).build();
            }
            return this.jsHandler.handleJsCall(currentUrl, jsCallMessage);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_fragment_ze_common_layout, container, false);
        root.setBackgroundColor(this.fragment.getResources().getColor(R.color.zm_white));
        this.progressBar = root.findViewById(R.id.zm_ze_store_progress);
        // The bar is visible from the start; onPageFinished hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        this.refreshLayout = root.findViewById(R.id.zm_ze_refresh_layout);
        FrameLayout titleBarContainer = root.findViewById(R.id.zapp_common_title_bar);
        if (titleBarContainer != null) {
            addTitleBar(titleBarContainer);
        }
        FrameLayout webViewContainer = root.findViewById(R.id.ze_common_webview_container);
        if (webViewContainer != null) {
            addWebView(webViewContainer);
        }
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh starts disabled, so the listener below takes effect only once the
            // layout is enabled.
            swipeRefreshLayout.setEnabled(false);
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner stops at once, and the current page is reloaded in place only
                    // when a URL is already loaded; the ZAK is not checked again here.
                    EntryUILogic.this.refreshLayout.setRefreshing(false);
                    if (EntryUILogic.this.webView != null && !StringUtils.isEmptyOrNull(EntryUILogic.this.webView.getUrl())) {
                        EntryUILogic.this.webView.reload();
                    }
                }
            });
        }
        // The sinker's handler is the fragment-scoped JsApiViewModel, the same instance
        // registerObservers reads reload events from.
        this.jsClient = new ZmJsClient.Builder().setJsSinker(new RealJsSinker(new ViewModelProvider(this.fragment).get(JsApiViewModel.class))).setFragment(this.fragment).build();
        // Runs after addWebView because the JS event observers and the ZakRefresher listener are
        // registered only when a web view exists.
        registerObservers();
        return root;
    }

    private void addTitleBar(FrameLayout frameLayout) {
        InPersonRefreshTitleBar inPersonRefreshTitleBar = new InPersonRefreshTitleBar();
        this.titleBar = inPersonRefreshTitleBar;
        // The field is set even when no view comes back, so later title bar actions still reach
        // the object.
        View bindAndCreateView = inPersonRefreshTitleBar.bindAndCreateView(this.fragment);
        if (bindAndCreateView != null) {
            frameLayout.addView(bindAndCreateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.titleBar.refreshVisibility();
            frameLayout.requestFocus(View.FOCUS_UP);
        }
    }

    private void addWebView(FrameLayout frameLayout) {
        ZECommonWebView commonWebView;
        // Creating the web view may throw. In that case the user sees an unknown-error toast and
        // webView stays null, so no page loads and no JS observers are registered.
        try {
            commonWebView = this.webView = new ZECommonWebView(frameLayout.getContext());
        } catch (Exception unused) {
            ToastUtils.show(R.string.zm_alert_unknown_error, Toast.LENGTH_LONG);
            return;
        }
        commonWebView.initWebView();
        // Clears any earlier child, so the container holds only this web view.
        frameLayout.removeAllViews();
        frameLayout.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Handler.removeCallbacks drops every pending post of the timeout, however many loadWhenReady
     * queued, before the page loads.
     */
    private void cancelTimeoutAndLoad(String str) {
        this.handler.removeCallbacks(this.timeoutRunnable);
        loadPage();
    }

    private static void logRefreshError(Integer num) {
        Logger.error(TAG, "ZAK refresh error:" + num);
    }

    /**
     * Needs both a web view and a non-empty url argument; with no arguments the url stays null and
     * nothing loads. The zak value is read from the account provider at load time, not taken from
     * the refresh callback.
     */
    private void loadPage() {
        if (this.webView != null) {
            Bundle arguments = this.fragment.getArguments();
            HashMap<String, String> hashMap = new HashMap<>();
            String str = null;
            if (arguments != null) {
                str = arguments.getString("url");
                hashMap.put("clientVersion", arguments.getString("version"));
                hashMap.put("zak", ZmAccountProvider.getInstance().getAccount().getDigitalSignageZak());
                hashMap.put("deviceOs", "android");
                hashMap.put("deviceType", arguments.getString("device"));
                hashMap.put("timezone", arguments.getString("time_zone"));
                hashMap.put("globalLang", arguments.getString("lang"));
                // clientActionOptions holds the string form of the registered JS API ids.
                hashMap.put("clientActionOptions", String.valueOf(ZEJsApiRegister.getAllIds()));
                FragmentActivity activity = this.fragment.getActivity();
                // The voice_over_is_running key is added only when a screen reader is on;
                // otherwise the key is absent.
                if (activity != null && AccessibilityUtils.isScreenReaderOn(activity)) {
                    hashMap.put("voice_over_is_running", "1");
                }
            }
            if (!StringUtils.isEmptyOrNull(str)) {
                loadUrlWithParams(this.webView, str, hashMap);
            }
        }
    }

    /**
     * The JS client and this listener are set on the web view before every load, so the
     * ZmWebViewListener callbacks below reach this object.
     */
    private void loadUrlWithParams(ZmSafeWebView zmSafeWebView, String str, Map<String, String> map) {
        zmSafeWebView.getBuilderParams().setJsClient(this.jsClient);
        zmSafeWebView.getBuilderParams().setWebViewListener(this);
        zmSafeWebView.loadUrl(str, map);
    }

    /**
     * Builds {"jsCallId":"","returnCode":0,"result":{"notification":"viewWillDisappear"}} when
     * disappearing, or viewWillAppear otherwise, encodes it with JsResultEncoder and sends it to
     * the page. If building the JSON fails, the error is reported and a response without a result
     * is still sent.
     */
    private void notifyViewVisibility(boolean disappearing) {
        JsResponse.JsResponseBuilder jsResponseBuilder = new JsResponse.JsResponseBuilder();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("jsCallId", "");
            jSONObject.put("returnCode", 0);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("notification", disappearing ? "viewWillDisappear" : "viewWillAppear");
            jSONObject.put("result", jSONObject2);
            jsResponseBuilder.setResult(JsResultEncoder.INSTANCE.encode(jSONObject.toString()));
        } catch (JSONException e) {
            ErrorLogger.report(e.toString());
        }
        ZmJsClient zmJsClient = this.jsClient;
        if (zmJsClient != null) {
            zmJsClient.sendToJs(this.webView, jsResponseBuilder.build());
        }
    }

    /**
     * RefreshErrorObserver calls this for each failure code. The failure is only logged, so any
     * pending timeout still runs.
     */
    public static void onRefreshError(Integer num) {
        logRefreshError(num);
    }

    /**
     * Runs from the handler after the delay: it updates the title bar chevron and shows a URL
     * timeout toast, and attempts no load itself.
     */
    private void showUrlTimeout() {
        InPersonRefreshTitleBar inPersonRefreshTitleBar = this.titleBar;
        if (inPersonRefreshTitleBar != null) {
            inPersonRefreshTitleBar.performAction(AbsOnZoomTitleBar.Action.UPDATE_CHEVRON);
        }
        ToastUtils.show(R.string.zm_ft_error_url_timeout, Toast.LENGTH_LONG);
    }

    /**
     * Callers pass false while the page shows (onResume, or becoming visible) and true when it is
     * hidden or its view is destroyed. Nothing happens when the main service is not available.
     */
    private void updateStatusBar(boolean render) {
        IMainService iMainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (iMainService != null) {
            iMainService.sinkRenderStatusBar(render);
        }
    }

    @Override
    public void onViewDestroyed() {
        // ViewModelProvider returns the same fragment-scoped instance that registerObservers
        // added, so this removes that exact listener from the ZakRefresher singleton. The view
        // model outlives the view, and each new view adds it again.
        ZakRefresher.Companion.getInstance().removeListener(new ViewModelProvider(this.fragment).get(EntryRefreshViewModel.class));
        // Drops any queued timeout so that it cannot run after the view is gone.
        this.handler.removeCallbacks(this.timeoutRunnable);
        updateStatusBar(true);
        releaseWebView();
        ZmCookieUtils.getInstance().release();
    }

    private void registerObservers() {
        // Each new OnZoomViewModel result triggers another load attempt. The observers live as long
        // as this view, so a view created again does not add to the old ones.
        new ViewModelProvider(this.fragment).get(OnZoomViewModel.class).getRefreshRequestLive().observe(this.fragment.getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                EntryUILogic.this.loadWhenReady();
            }
        });
        ZmSafeWebView zmSafeWebView = this.webView;
        if (zmSafeWebView != null) {
            // A reload request from the page goes through loadWhenReady, so it waits for the ZAK
            // just as the first load does. It is wrapped in a WebViewIdObserver keyed by this web
            // view's id.
            new ViewModelProvider(this.fragment).get(JsApiViewModel.class).getTypedEvent(ZEJsApiRegister.CALL_NATIVE_RELOAD_URL, String.class).observe(this.fragment.getViewLifecycleOwner(), new WebViewIdObserver(zmSafeWebView.getWebViewId(), new Observer<String>() {
                @Override
                public void onChanged(String str) {
                    EntryUILogic.this.loadWhenReady();
                }
            }));
            // The page asks for the client's sign-in; the title bar then shows what a signed-in
            // user may use.
            new ViewModelProvider(this.fragment).get(JsApiViewModel.class).getTypedEvent(ZEJsApiRegister.JUMP_TO_SIGN_IN, ZmLoginCustomiedModel.SignInResult.class).observe(this.fragment.getViewLifecycleOwner(), new WebViewIdObserver(zmSafeWebView.getWebViewId(), new Observer<ZmLoginCustomiedModel.SignInResult>() {
                @Override
                public void onChanged(ZmLoginCustomiedModel.SignInResult result) {
                    IMainService iMainService = ZmModuleManager.getInstance().getService(IMainService.class);
                    if (iMainService != null) {
                        iMainService.sinkJumpToClientSignInPage(result);
                    }
                    if (EntryUILogic.this.titleBar != null) {
                        EntryUILogic.this.titleBar.refreshVisibility();
                    }
                }
            }));
            // This is the same fragment-scoped instance that onViewDestroyed removes from
            // ZakRefresher.
            EntryRefreshViewModel entryRefreshViewModel = new ViewModelProvider(this.fragment).get(EntryRefreshViewModel.class);
            ZakRefresher.Companion.getInstance().addListener(entryRefreshViewModel);
            entryRefreshViewModel.getFailureCode().observe(this.fragment.getViewLifecycleOwner(), new RefreshErrorObserver());
            // A refreshed ZAK cancels the pending timeout and loads the page; a failure code goes
            // to RefreshErrorObserver.
            entryRefreshViewModel.getRefreshedUrl().observe(this.fragment.getViewLifecycleOwner(), url -> cancelTimeoutAndLoad(url));
        }
    }

    @Override
    public void onProgressChanged(WebView webView2, int i) {
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar2.setProgress(i);
        }
    }

    @Override
    public void onPageFinished(WebView webView2, String str) {
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            // Hidden when a page first finishes loading; nothing shows it again on later reloads.
            progressBar2.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView2, RenderProcessGoneDetail renderProcessGoneDetail) {
        // A render-process crash updates the title bar chevron in the same way as a timeout does.
        InPersonRefreshTitleBar inPersonRefreshTitleBar = this.titleBar;
        if (inPersonRefreshTitleBar != null) {
            inPersonRefreshTitleBar.performAction(AbsOnZoomTitleBar.Action.UPDATE_CHEVRON);
        }
        // Returning true tells WebView the crash is handled, so the app process is not killed. The
        // dead web view is destroyed and cleared, so later loads and reloads skip it.
        releaseWebView();
        return true;
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView2, String str) {
        // Every branch returns true. With no activity the link is dropped; otherwise it is opened
        // with ZmUrlUtils.openUrl, and an error there is only logged.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            return true;
        }
        try {
            ZmUrlUtils.openUrl(activity, str);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, ZmExceptionUtils.appendException(e, LogMessageBuilder.create("uri parse error:")));
            return true;
        }
    }

    /**
     * When the ZAK is ready, the page loads at once. When it is not, the timeout is queued for
     * REFRESH_DELAY_MS and the load waits for EntryRefreshViewModel to report a refreshed ZAK.
     * Repeated calls queue repeated posts, and cancelTimeoutAndLoad removes them all together.
     */
    public void loadWhenReady() {
        if (ZakRefresher.Companion.getInstance().isZakReady()) {
            loadPage();
        } else {
            this.handler.postDelayed(this.timeoutRunnable, REFRESH_DELAY_MS);
        }
    }

    /**
     * hidden feeds both steps directly: true turns status bar rendering on and sends
     * viewWillDisappear, and false does the reverse.
     */
    public void onVisibilityChanged(boolean hidden) {
        updateStatusBar(hidden);
        notifyViewVisibility(hidden);
    }

    /**
     * Every ViewModelProvider lookup in this class is scoped to this fragment, and loadPage reads
     * its arguments.
     */
    public EntryUILogic(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZmFragmentLogic.super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data and an attached activity, for the request code passed to
        // sinkShowQRCode.
        if (this.fragment.getActivity() != null && data != null && resultCode == Activity.RESULT_OK) {
            // The scan result goes to the main service together with the fragment.
            if (requestCode == OnZoomFragment.REQUEST_SCAN_QR) {
                IMainService iMainService = ZmModuleManager.getInstance().getService(IMainService.class);
                if (iMainService != null) {
                    iMainService.sinkHandleZoomEventQRCodeResult(this.fragment, data);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pause only tells the page that it is disappearing; unlike onVisibilityChanged, it leaves
        // status bar rendering unchanged.
        notifyViewVisibility(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZmFragmentLogic.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            // Each permission in the QR request is handled on its own, so several grants call
            // sinkShowQRCode several times.
            if (requestCode == OnZoomFragment.REQUEST_QR_PERMISSION) {
                for (int i = 0; i < permissions.length; i++) {
                    // A grant opens the QR scanner.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        IMainService iMainService = ZmModuleManager.getInstance().getService(IMainService.class);
                        if (iMainService != null) {
                            iMainService.sinkShowQRCode(this.fragment, OnZoomFragment.REQUEST_SCAN_QR, false, OnZoomFragment.REQUEST_QR_PERMISSION);
                        }
                    }
                    // A denial for which no rationale should be shown, as after the user chose not
                    // to be asked again, opens a permission settings dialog.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        PermissionSettingsDialog.show(activity.getSupportFragmentManager(), permissions[i]);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // While the page is visible, status bar rendering is switched off and the page is sent
        // viewWillAppear.
        updateStatusBar(false);
        notifyViewVisibility(false);
    }

    /**
     * Destroys the web view through safeDestroy and clears the field, so a second call does
     * nothing.
     */
    public void releaseWebView() {
        ZmSafeWebView zmSafeWebView = this.webView;
        if (zmSafeWebView != null) {
            zmSafeWebView.safeDestroy();
            this.webView = null;
        }
    }

    @Override
    public boolean onbackpressed() {
        InPersonRefreshTitleBar inPersonRefreshTitleBar = this.titleBar;
        if (inPersonRefreshTitleBar == null) {
            return false;
        }
        inPersonRefreshTitleBar.performAction(AbsOnZoomTitleBar.Action.UPDATE_CHEVRON);
        return true;
    }

    /**
     * These static helpers reach the timeout, refresh layout, web view and cancel-and-load steps
     * of a given instance.
     */
    public static void triggerUrlTimeout(EntryUILogic entryUILogic) {
        entryUILogic.showUrlTimeout();
    }

    public static SwipeRefreshLayout getRefreshLayout(EntryUILogic entryUILogic) {
        return entryUILogic.refreshLayout;
    }

    public static ZECommonWebView getWebView(EntryUILogic entryUILogic) {
        return entryUILogic.webView;
    }

    public static void cancelTimeoutAndLoadFor(EntryUILogic entryUILogic, String str) {
        entryUILogic.cancelTimeoutAndLoad(str);
    }
}
