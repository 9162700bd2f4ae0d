/*
 * Runs a web sign-in and verification page inside a fragment. onCreateView inflates the layout,
 * adds an EmailJoinTitleBar and a ZECommonWebView, and builds a JS client whose sinker hands page
 * calls to the fragment's LoginViewModel. It then subscribes to that view model's events, listens
 * for two parent fragment results and loads the URL from the arguments. Every load goes through
 * loadUrlWithHeaders, which adds client and device headers, and then loadUrlWithParams, which
 * attaches the JS client and this listener. The uiLoaded flag decides how the page exits: it
 * either posts "key_on_back" to the parent or finishes the activity. onCreateView must run first,
 * because it sets the views and the JS client that the other methods use.
 */
package us.zoom.zapp.onzoom.authverify;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import us.zoom.hybrid.cookie.CookieHelper;
import us.zoom.hybrid.safeweb.ZmJsClient;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.module.api.IMainService;
import us.zoom.module.data.model.ZmLoginCustomiedModel;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.ZmExceptionUtils;
import us.zoom.proguard.ZmFragmentLogic;
import us.zoom.proguard.JsMessageHandler;
import us.zoom.proguard.JsResponse;
import us.zoom.proguard.JsSinker;
import us.zoom.proguard.KeyboardUtils;
import us.zoom.proguard.ZmLanguageUtils;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.Logger;
import us.zoom.proguard.LoginViewModel;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.ZmUrlUtils;
import us.zoom.proguard.ZmWebViewListener;
import us.zoom.videomeetings.R;
import us.zoom.zapp.onzoom.common.ZECommonWebView;
import us.zoom.zapp.onzoom.common.ZEJsApiRegister;
import us.zoom.zapp.onzoom.titlebar.AbsOnZoomTitleBar;
import us.zoom.zapp.onzoom.titlebar.EmailJoinTitleBar;
import us.zoom.zapp.onzoom.titlebar.VerificationTitleBar;

public final class AuthVerifyLogic implements ZmFragmentLogic, ZmWebViewListener {
    private static final String TAG = "ZEEntryUILogic";
    public static final String URL_KEY = "url";

    /**
     * Host fragment. It provides the views, the arguments, the activity and the owner used for
     * view models and fragment results.
     */
    private final Fragment fragment;

    private ProgressBar progressBar;
    private FrameLayout titleBarContainer;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    private ZECommonWebView webView;
    @Nullable
    private AbsOnZoomTitleBar titleBar;
    @Nullable
    private ZmJsClient jsClient;

    // 是否显示 title bar
    private boolean showTitleBar = true;

    // webview 是否被加载过了
    private boolean uiLoaded = false;


    public AuthVerifyLogic(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the host fragment adds the returned root itself.
        View root = inflater.inflate(R.layout.zm_fragment_ze_common_layout, container, false);
        root.setBackgroundColor(fragment.getResources().getColor(R.color.zm_white));

        progressBar = root.findViewById(R.id.zm_ze_store_progress);
        titleBarContainer = root.findViewById(R.id.zapp_common_title_bar);
        refreshLayout = root.findViewById(R.id.zm_ze_refresh_layout);

        if (titleBarContainer != null) {
            attachTitleBar(titleBarContainer, new EmailJoinTitleBar());
        }

        // url screen only support portrait
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // The orientation is set on the whole activity, not only on this fragment.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        FrameLayout webContainer = root.findViewById(R.id.ze_common_webview_container);

        if (webContainer != null) {
            attachWebView(webContainer);
        }

        if (refreshLayout != null) {
            // Refresh starts disabled, so the listener below runs only if something turns refresh
            // on.
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner stops at once, and the page reloads only if the web view exists
                    // and has already loaded a URL.
                    refreshLayout.setRefreshing(false);
                    if (webView == null || StringUtils.isEmptyOrNull(webView.getUrl())) {
                        return;
                    }
                    webView.reload();
                }
            });
        }

        // Built before loadInitialUrl, because loadUrlWithParams puts jsClient into the web view's
        // builder params. Built later, it would still be null at the first load.
        // ViewModelProvider(fragment) returns the same LoginViewModel instance that
        // observeViewModels subscribes to, so JS calls can raise the events handled there.
        jsClient = new ZmJsClient
                .Builder()
                .setJsSinker(new RealJsSinker(
                        new ViewModelProvider(fragment)
                                .get(LoginViewModel.class)
                ))
                .setFragment(fragment)
                .setLoggedIn(false)
                .build();

        observeViewModels();
        registerFragmentResultListeners();
        loadInitialUrl();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Cookies are cleared before the web view is destroyed.
        CookieHelper.getInstance().clear();
        if (webView != null) {
            webView.safeDestroy();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        exitPage();
        // Returning true tells WebView that the crash of its renderer was handled, so the app
        // process is not ended; the page exits instead.
        return true;
    }

    private void exitPage() {
        // uiLoaded is set once "key_update_ui_load_url" arrives. Before that the page runs alone
        // and finishes its activity; after that it asks the parent to go back.
        if (uiLoaded) {
            KeyboardUtils.hideSoftKeyboard(
                    fragment.getContext(),
                    fragment.getView()
            );
            // getParentFragmentManager throws while the fragment is not attached, so the result is
            // posted only when isAdded is true.
            if (fragment.isAdded()) {
                fragment.getParentFragmentManager()
                        .setFragmentResult(
                                "key_on_back",
                                new Bundle()
                        );
            }
        } else {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return true;
        }

        try {
            ZmUrlUtils.openUrl(activity, url);
        } catch (Exception e) {
            Logger.error(TAG, ZmExceptionUtils.appendException(e, LogMessageBuilder.create("uri parse error:")));
        }

        // Always true, so the WebView never navigates by itself: every link goes to
        // ZmUrlUtils.openUrl, and with no activity the link is simply dropped. Errors from openUrl
        // are logged, not thrown.
        return true;
    }

    private void registerFragmentResultListeners() {
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        // Both keys share one listener, which branches on the key in onFragmentResult; with the
        // fragment as lifecycle owner, results arrive only while it is started.
        fragmentManager.setFragmentResultListener("key_update_ui_load_url", fragment, fragmentResultListener);
        fragmentManager.setFragmentResultListener("key_get_ze_config_for_domain", fragment, fragmentResultListener);
    }

    private void loadInitialUrl() {
        Bundle bundle = fragment.getArguments();
        String url = null;
        if (bundle != null) {
            url = bundle.getString(URL_KEY);
        }
        // A missing bundle, a missing key or an empty value loads nothing and leaves the progress
        // bar as the layout set it.
        if (StringUtils.isEmptyOrNull(url)) {
            return;
        }
        if (progressBar != null) {
            // Shown here and hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }
        loadUrlWithHeaders(url);
    }

    private void observeViewModels() {
        // The observers live as long as this view, so a view created again does not add to them.
        ViewModelProvider viewModelProvider = new ViewModelProvider(fragment);
        // A verification result steps the web view back one page, and only when it has history.
        viewModelProvider.get(VerificationTitleBar.VerificationHandler.class)
                .getResultLiveData()
                .subscribe(fragment.getViewLifecycleOwner(), new Observer<Object>() {

                    @Override
                    public void onChanged(Object in) {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        }
                    }

                });

        viewModelProvider.get(LoginViewModel.class)
                .getSignInEvent()
                .subscribe(fragment.getViewLifecycleOwner(), new Observer<ZmLoginCustomiedModel.SignInResult>() {
                    @Override
                    public void onChanged(ZmLoginCustomiedModel.SignInResult signInResult) {
                        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
                        if (mainService != null) {
                            mainService.sinkJumpToClientSignInPage(signInResult);
                        }
                        exitPage();
                    }
                });

        viewModelProvider.get(LoginViewModel.class)
                .getTitleEvent()
                .subscribe(fragment.getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String title) {
                        if (titleBarContainer != null) {
                            EmailJoinTitleBar bar;
                            // Exact matches only: "Join via Email" gives an EmailJoinTitleBar,
                            // "Verification" gives a VerificationTitleBar, and any other title
                            // leaves the current bar as it is.
                            if ("Join via Email".equals(title)) {
                                bar = new EmailJoinTitleBar();
                            } else if ("Verification".equals(title)) {
                                bar = new VerificationTitleBar();
                            } else {
                                bar = null;
                            }
                            if (bar != null) {
                                attachTitleBar(titleBarContainer, bar);
                            }
                        }
                    }
                });

        viewModelProvider.get(LoginViewModel.class)
                .getCloseEvent()
                .subscribe(fragment.getViewLifecycleOwner(), new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        exitPage();
                    }
                });
    }

    private void loadUrlWithHeaders(@NonNull String url) {
        // webView stays null when attachWebView failed to build it, and in that case no load
        // happens.
        if (webView == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        Context context = fragment.getContext();

        // Stays empty when there is no context or the package lookup fails, and the header is
        // still sent.
        String clientVersion = "";
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                clientVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.log(e.toString());
            }
        }
        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);

        // Without a main service, the token, ZM-CID and ZM-DID headers are sent as empty strings,
        // not left out.
        params.put("x-guest-access-token",
                mainService == null ? "" : mainService.sinkZEGetOtpGuestAccessToken());
        params.put("clientVersion", clientVersion);
        params.put("deviceOs", "android");
        params.put("deviceType", ZmDeviceUtils.isTabletNew() ? "tablet" : "phone");
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("globalLang", ZmLanguageUtils.getCurrentLanguage());
        params.put("ZM-CID", mainService == null ? "" : mainService.getCid());
        params.put("ZM-DID", mainService == null ? "" : mainService.getDid());
        // The value is String.valueOf of whatever ZEJsApiRegister.getAllIds returns.
        params.put("clientActionOptions", String.valueOf(ZEJsApiRegister.getAllIds()));

        Activity activity = fragment.getActivity();
        if (activity != null && AccessibilityUtils.isScreenReaderOn(activity)) {
            // This header is added only while a screen reader is on; otherwise it is left out.
            params.put("voice_over_is_running", "1");
        }

        loadUrlWithParams(
                webView, url, params
        );
    }

    /**
     * A field initializer, so it exists before onCreateView registers it under both keys.
     */
    private final FragmentResultListener fragmentResultListener =
            new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                    AuthVerifyLogic.this.onFragmentResult(requestKey, result);
                }
            };

    private void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
        switch (requestKey) {
            case "key_update_ui_load_url": {
                // Set before any early return, so later exits go to the parent even when no load
                // follows.
                uiLoaded = true;
                // Defaults to true. The stored value also governs later attachTitleBar calls from
                // title events, which only clear the container while it is false.
                showTitleBar = bundle.getBoolean("key_has_title_bar", true);
                if (titleBarContainer != null) {
                    titleBarContainer.removeAllViews();
                }

                if (webView == null) {
                    return;
                }

                // Loads only into an empty web view; once a URL has loaded, later results of this
                // key change the flags and the title bar but load nothing.
                if (!StringUtils.isEmptyOrNull(webView.getUrl())) {
                    return;
                }

                Context context = fragment.getContext();
                if (progressBar != null && context != null) {
                    progressBar.setProgressDrawable(
                            context.getResources()
                                    .getDrawable(R.drawable.zm_progress_bar_drawable_blue_gray, null));
                    // Height is 2 dp rounded to whole pixels: density 2.75 gives 2*2.75+0.5 = 6.0,
                    // so 6 px, and density 1.5 gives 3.5, so 3 px.
                    progressBar.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int) (2.f * context.getResources().getDisplayMetrics().density + 0.5f)
                            )
                    );
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                loadZeLoginUrl(true);
                return;
            }

            case "key_get_ze_config_for_domain": {
                // No check for a URL already loaded, so this key can load the guest login URL over
                // the current page.
                loadZeLoginUrl(false);
                return;
            }
        }
    }

    private void loadUrlWithParams(@NonNull ZmSafeWebView webView,
                                   @NonNull String url,
                                   @NonNull Map<String, String> params) {
        // Client and listener are set again on each load, so every page the web view loads reports
        // to this instance.
        webView.getBuilderParams().setJsClient(jsClient);
        webView.getBuilderParams().setWebViewListener(this);
        webView.loadUrl(url, params);
    }

    private void attachTitleBar(@NonNull FrameLayout container, @NonNull AbsOnZoomTitleBar bar) {
        // With the title bar turned off, the current bar is detached and the container emptied,
        // but the titleBar field still points to that bar.
        if (!showTitleBar) {
            if (titleBar != null) {
                titleBar.detachFragment();
            }
            container.removeAllViews();
            return;
        }

        // The field is replaced before createView. If createView returns null, titleBar holds the
        // new bar while the container keeps the old view.
        titleBar = bar;

        View view = titleBar
                .bindFragment(fragment)
                .createView();
        if (view == null) {
            return;
        }
        container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        container.addView(view, lp);
        titleBar.refreshVisibility();
        container.requestFocus(View.FOCUS_UP);
    }

    private void attachWebView(@NonNull FrameLayout container) {
        try {
            // Any exception while building the WebView shows a toast and leaves webView null,
            // which turns every later load into a no-op.
            webView = new ZECommonWebView(new MutableContextWrapper(container.getContext()));
        } catch (Exception e) {
            ToastUtils.showToast(R.string.zm_alert_unknown_error, Toast.LENGTH_LONG);
            return;
        }

        webView.initWebView();

        container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        container.addView(webView, lp);

        ComponentActivity activity = fragment.getActivity();
        if (activity != null) {
            // The observer is tied to the activity's lifecycle, not the fragment's.
            activity.getLifecycle()
                    .addObserver(new ZmSafeWebView.ActivityLifecycleEventObserver(webView));
        }
    }

    private void loadZeLoginUrl(boolean showTitleBar) {
        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (mainService == null) {
            return;
        }
        // Without a main service, or with an empty URL, nothing loads and the current page stays.
        String url = mainService.sinkZEGetZEGuestLoginUrl(showTitleBar);
        if (StringUtils.isEmptyOrNull(url)) {
            return;
        }
        loadUrlWithHeaders(url);
    }

    // Real js sinker
    public static class RealJsSinker implements JsSinker {

        private static final String TAG = "RealJsSinker";

        private final JsMessageHandler invoker;

        public RealJsSinker(JsMessageHandler invoker) {
            this.invoker = invoker;
        }

        @Override
        @NonNull
        public JsResponse sinkJs(@NonNull ZmJsRequest request) {
            Logger.info(TAG, "sinkJs ");
            String reqId = request.getRequestId();
            String url = request.getCurUrl();
            String jsCommand = request.getJsCallMsg();
            // The request id is checked but not passed on. When any of the three values is null
            // the handler is skipped and a response with code 0 is returned.
            if (url == null || reqId == null || jsCommand == null) {
                Logger.info(TAG, "curUrl or jsCallMsg is null");
                return new JsResponse.JsResponseBuilder().setCode(0).build();
            }

            return invoker.handleJsCall(url, jsCommand);
        }
    }
}
