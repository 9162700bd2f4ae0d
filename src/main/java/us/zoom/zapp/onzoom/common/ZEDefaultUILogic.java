/*
 * Builds and drives a full-screen hybrid web page for a fragment. createView inflates the layout,
 * locks portrait, creates a ZECommonWebView in the container, builds a ZmJsClient and loads the
 * url argument with auth and device headers. JavaScript calls from the page go through
 * RealJsSinker into the fragment-scoped JsApiViewModel, whose events are observed in
 * registerJsApis to close the host, reload, open sign-in or toggle the close button. The web view,
 * progress bar and close button are shared state that the web and chrome callbacks update, and
 * every path that ends the page goes through dismissHost.
 */
package us.zoom.zapp.onzoom.common;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.hybrid.cookie.ZmCookieUtils;
import us.zoom.hybrid.safeweb.ZmJsClient;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.module.api.IMainService;
import us.zoom.module.data.model.ZmLoginCustomiedModel;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.JsApiViewModel;
import us.zoom.proguard.JsMessageHandler;
import us.zoom.proguard.JsResponse;
import us.zoom.proguard.JsSinker;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.Logger;
import us.zoom.proguard.SignInJsModel;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.WebViewIdObserver;
import us.zoom.proguard.ZmAccountProvider;
import us.zoom.proguard.ZmCustomViewManager;
import us.zoom.proguard.ZmExceptionUtils;
import us.zoom.proguard.ZmFragmentLogic;
import us.zoom.proguard.ZmFragmentHost;
import us.zoom.proguard.ZmLanguageUtils;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.ZmUrlUtils;
import us.zoom.proguard.ZmWebChromeListener;
import us.zoom.proguard.ZmWebViewListener;
import us.zoom.videomeetings.R;

public final class ZEDefaultUILogic implements ZmFragmentLogic, ZmWebViewListener, ZmWebChromeListener, OnClickListener, ZmFragmentHost {

    private static final String TAG = "ZEDefaultUILogic";
    private final Fragment fragment;
    /**
     * Null until attachWebView succeeds, and it stays null if construction throws; every user
     * checks it, so a failed web view leaves only the close button and a back press that dismisses
     * the host.
     */
    private ZECommonWebView webView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView closeButton;
    private ProgressBar progressBar;

    /**
     * Built in createView before the first load, because loadUrl installs it into the web view's
     * builder params on every load.
     */
    private ZmJsClient jsClient;

    @Override
    public void onClick(View view) {
        // The listener is set only by setCloseButtonHidden(false), so clicks arrive here only
        // while the button is shown.
        if (view.getId() == R.id.ze_common_loading_close) {
            dismissHost();
        }
    }

    public ZEDefaultUILogic(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_fragment_ze_common_layout, container, false);
        view.setBackgroundColor(fragment.getResources().getColor(R.color.zm_white));

        progressBar = view.findViewById(R.id.zm_ze_store_progress);
        progressBar.setVisibility(View.VISIBLE);
        closeButton = view.findViewById(R.id.ze_common_loading_close);
        // Showing the button also attaches this object as its click listener and requests
        // accessibility focus for it.
        setCloseButtonHidden(false);
        refreshLayout =
            view.findViewById(R.id.zm_ze_refresh_layout);

        // 固定竖屏显示
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        FrameLayout frameLayout = view.findViewById(R.id.ze_common_webview_container);
        if (frameLayout != null) {
            attachWebView(frameLayout);
        }

        // Pull-to-refresh starts disabled; if it does fire, the spinner is cleared at once and the
        // page reloads only when the view already has a URL.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.setRefreshing(false);
                    if (webView == null) {
                        return;
                    }
                    if (!StringUtils.isEmptyOrNull(webView.getUrl())) {
                        webView.reload();
                    }
                }
            });
        }

        IMainService service = ZmModuleManager.getInstance().getService(IMainService.class);
        // The sinker and the observers in registerJsApis get the ViewModel from the same
        // fragment-scoped provider, so they share one instance; the logged-in flag given to
        // jsClient is fixed at this point.
        jsClient = new ZmJsClient.Builder().setJsSinker(new RealJsSinker(new ViewModelProvider(fragment).get(JsApiViewModel.class))).setFragment(fragment).setLoggedIn(service != null && service.isUserLogin()).build();

        // jsClient must exist before this call, and the web view before both calls; each returns
        // early when the web view is null.
        loadInitialUrl();
        registerJsApis();
        return view;
    }

    @Override
    public boolean onbackpressed() {
        // With no web view or no history the host closes; otherwise the page steps back, and the
        // press counts as handled in both cases.
        if (webView == null || !webView.canGoBack()) {
            dismissHost();
        } else {
            webView.goBack();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Runs before the fragment's base onDestroyView, in the order ZEDefaultFragment calls it.
        ZmCookieUtils.getInstance().release();
    }

    @Override
    public View getCustomView() {
        return ZmCustomViewManager.getInstance().getCustomView();
    }

    @Override
    public void onCloseRequest() {
        // Full-screen custom views from the chrome client are shown and hidden through the shared
        // ZmCustomViewManager against the current activity; with no activity attached, both calls
        // do nothing.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ZmCustomViewManager.getInstance().hideCustomView(activity);
        }
    }

    @Override
    public void onShowCustomView(View view,
        WebChromeClient.CustomViewCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ZmCustomViewManager.getInstance().showCustomView(activity, view, callback);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view,
        RenderProcessGoneDetail detail) {
        // Returning true tells WebView the app has handled the dead renderer, so the app process
        // is not killed; the host is closed instead.
        dismissHost();
        // render进程被杀，不能再用此view加载页面
        return true;
    }

    /**
     * 构建加载页面时附带的请求头
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        String token = "";
        Context context = fragment.getContext();
        // Without a context the map is empty, so the page loads with no extra headers.
        if (context == null) {
            return params;
        }

        String appVersionName = "";
        try {
            appVersionName = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is reported, and clientVersion is then sent as an empty string.
            ErrorLogger.reportMessage(e.toString());
        }

        IMainService service = ZmModuleManager.getInstance().getService(IMainService.class);
        String tokenKey;
        // Example: a logged-in user yields zak with the account's token, while a guest yields
        // x-guest-access-token with the service's guest token, or an empty value when no main
        // service exists.
        if (service != null && service.isUserLogin()) {
            tokenKey = "zak";
            token = ZmAccountProvider.getInstance().getAccount().getDigitalSignageZak();
        } else {
            tokenKey = "x-guest-access-token";
            token = service == null ? "" :service.sinkZEGetOtpGuestAccessToken();
        }

        params.put(tokenKey, token);
        params.put("clientVersion", appVersionName);
        params.put("deviceOs", "android");
        params.put("deviceType", ZmDeviceUtils.isTabletNew() ? "tablet" : "phone");
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("globalLang", ZmLanguageUtils.getCurrentLanguage());
        params.put("ZM-CID", service == null ? "" : service.getCid());
        params.put("ZM-DID", service == null ? "" : service.getDid());
        params.put("clientActionOptions", String.valueOf(ZEJsApiRegister.getAllIds()));
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // voice_over_is_running is added only when a screen reader is on; otherwise the key is
            // absent rather than set to 0.
            if (AccessibilityUtils.isScreenReaderEnabled(activity)) {
                params.put("voice_over_is_running", "1");
            }
        }
        return params;
    }

    // 加载参数中传入的url
    private void loadInitialUrl() {
        if (webView == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        String url;
        if (arguments == null) {
            url = null;
        } else {
            url = arguments.getString("url");
        }
        // A missing arguments bundle, a missing key or an empty url leaves the web view blank,
        // with the progress bar still showing.
        if (StringUtils.isEmptyOrNull(url)) {
            return;
        }
        loadUrl(webView, url, buildRequestParams());
    }

    private void loadUrl(ZmSafeWebView webView, String url,
        Map<String, String> headers) {
        // The client and both listeners are reinstalled before each load, so a reload requested by
        // the page gets the same jsClient and this object as listener.
        webView.getBuilderParams().setJsClient(jsClient);
        webView.getBuilderParams().setWebViewListener(this);
        webView.getBuilderParams().setWebChromeListener(this);
        webView.loadUrl(url, headers);
    }

    private void attachWebView(FrameLayout frameLayout) {
        try {
            // MutableContextWrapper lets the view's base context be swapped later without
            // recreating the view.
            webView = new ZECommonWebView(new MutableContextWrapper(frameLayout.getContext()));
        } catch (Exception e) {
            // On failure the toast is the only signal; webView stays null, and the later steps
            // skip loading and API registration.
            ToastUtils.show(R.string.zm_alert_unknown_error, Toast.LENGTH_LONG);
            return;
        }
        webView.initWebView();
        webView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        // Clearing the container first keeps exactly one web view in it if createView runs again.
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView, layoutParams);

        ComponentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            // Ties the web view to the activity lifecycle rather than to the fragment's.
            activity.getLifecycle()
                .addObserver(new ZmSafeWebView.ActivityLifecycleEventObserver(webView));
        }
    }

    private void dismissHost() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved; a non-dialog fragment closes its whole activity, and nothing happens if it is
        // detached.
        if (this.fragment instanceof DialogFragment) {
            ((DialogFragment) this.fragment).dismissAllowingStateLoss();
        } else {
            Activity activity  = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every link navigation is cancelled by returning true. The URL is handed to
        // ZmUrlUtils.openUrl with the activity, with no activity it is dropped, and a failing open
        // is only logged.
        FragmentActivity mainActivity = this.fragment.getActivity();
        if (mainActivity == null) {
            return true;
        }
        try {
            ZmUrlUtils.openUrl(mainActivity, url);
        } catch (Exception e) {
            Logger.error(TAG, ZmExceptionUtils.appendException(e, LogMessageBuilder.create("uri parse error:")));
        }

        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (this.progressBar != null) {
            // newProgress is WebView's 0 to 100 load percentage; onPageFinished hides the bar.
            this.progressBar.setProgress(newProgress);
        }
    }

    // region 注册jsApi
    private void registerJsApis() {
        JsApiViewModel jsBinder = new ViewModelProvider(fragment).get(JsApiViewModel.class);
        if (webView == null) {
            return;
        }
        // Each observer is bound to the fragment's lifecycle and wrapped in a WebViewIdObserver
        // that carries this view's id.
        String webviewId = webView.getWebViewId();
        // 关闭页面
        jsBinder.getEvent(ZEJsApiRegister.CLOSE_WINDOW).observe(fragment, new WebViewIdObserver(webviewId, (Observer<Object>) value -> close(this)));

        // js侧通知native加载指定url
        jsBinder.getTypedEvent(ZEJsApiRegister.CALL_NATIVE_RELOAD_URL, String.class).observe(fragment, new WebViewIdObserver(webviewId, (Observer<String>) s -> {
            // A non-empty URL from the page shows the progress bar again and loads with freshly
            // built headers, so the current token is sent; an empty URL is ignored.
            if (webView != null) {
                if (!StringUtils.isEmptyOrNull(s)) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    loadUrlFrom(this, webView, s, getRequestParams(this));
                }
            }
        }));

        // js侧通知native跳转登录页
        jsBinder.getTypedEvent(ZEJsApiRegister.JUMP_TO_SIGN_IN, ZmLoginCustomiedModel.SignInResult.class).observe(fragment, new WebViewIdObserver(webviewId, (Observer<ZmLoginCustomiedModel.SignInResult>) signInResult -> {
            IMainService service = ZmModuleManager.getInstance().getService(IMainService.class);
            if (service != null) {
                service.sinkJumpToClientSignInPage(signInResult);
            }

            // The host closes even when no main service is available to open sign-in.
            close(this);
        }));

        jsBinder.getTypedEvent(ZEJsApiRegister.JUMP_TO_SIGN_IN_MULT_PARAMS, SignInJsModel.MultiParams.class).observe(fragment, new WebViewIdObserver(webviewId, (Observer<SignInJsModel.MultiParams>) jsResult -> {
            IMainService service = ZmModuleManager.getInstance().getService(IMainService.class);
            if (service != null) {
                service.sinkJumpToClientSignInPage(jsResult.getSignInResult());
            }

            // Unlike the single-parameter variant, this one closes only when closeFlag is
            // non-zero.
            if (jsResult.getCloseFlag() != 0) {
                close(this);
            }
        }));

        // js侧通知native加入会议
        jsBinder.getTypedEvent(ZEJsApiRegister.CALL_NATIVE_JOIN_ZE_MEETING_MULT_PARAMS, Integer.class).observe(fragment, new WebViewIdObserver(webviewId, (Observer<Integer>) result -> {
            // The integer only decides closing: non-zero closes the host, and zero keeps the page.
            if (result != 0) {
                close(this);
            }
        }));

        jsBinder.getTypedEvent(ZEJsApiRegister.SET_HYBRID_HEADER, JSONObject.class).observe(fragment, new WebViewIdObserver(webviewId, (Observer<JSONObject>) jsonObject -> {
            // Example: {"closeButton":"hide"} hides the button, any other non-empty value such as
            // "show" shows it, and an empty value or a missing key leaves it unchanged.
            if (jsonObject.has("closeButton")) {
                try {
                    String closeButtonVal = jsonObject.getString("closeButton");
                    if (!StringUtils.isEmptyOrNull(closeButtonVal)) {
                        boolean isHidden = "hide".equals(closeButtonVal);
                        setCloseButtonHidden(this, isHidden);
                    }
                } catch (JSONException e) {
                    ErrorLogger.reportException(e);
                }
            }
        }));
    }
    // endregion

    private static void close(ZEDefaultUILogic logic) {
        logic.dismissHost();
    }

    private static void loadUrlFrom(ZEDefaultUILogic logic,
        ZmSafeWebView webView,
        String url,
        Map<String, String> headers) {
        logic.loadUrl(webView, url, headers);
    }

    private static Map<String, String> getRequestParams(ZEDefaultUILogic logic) {
        return logic.buildRequestParams();
    }

    private static void setCloseButtonHidden(ZEDefaultUILogic logic, boolean hidden) {
        logic.setCloseButtonHidden(hidden);
    }

    // 参数为true时隐藏关闭按钮
    private void setCloseButtonHidden(boolean hidden) {
        // Null until createView finds the button; hiding uses GONE, so the button takes no layout
        // space.
        if (closeButton != null) {
            closeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            if (!hidden) {
                closeButton.setOnClickListener(this);
                AccessibilityUtils.requestAccessibilityFocus(closeButton);
            }
        }
    }

    /**
     * Adapts the web bridge's JsSinker to a JsMessageHandler; createView passes the shared
     * JsApiViewModel as the handler.
     */
    public static class RealJsSinker implements JsSinker {

        private static final String TAG = "RealJsSinker";
        private final JsMessageHandler callback;

        public RealJsSinker(JsMessageHandler callback) {
            this.callback = callback;
        }

        @Override
        public JsResponse sinkJs(ZmJsRequest jsRequest) {
            Logger.info(TAG, "sinkJs ");
            String curUrl = jsRequest.getCurUrl();
            String methodName = jsRequest.getMethodName();
            String jsCallMsg = jsRequest.getJsCallMsg();
            // Any missing field short-circuits with a code-0 response, and the handler is never
            // called.
            if (methodName == null || curUrl == null || jsCallMsg == null) {
                Logger.info(TAG, "curUrl or jsCallMsg is null");
                return new JsResponse.JsResponseBuilder().setCode(0).build();
            }
            return callback.handleJsCall(curUrl, jsCallMsg);
        }
    }
}
