/*
 * Runs a web-app page for its fragment in a fixed order. onCreate looks up the environment's view
 * models. onCreateView builds the views, creates the engine (ZappLogic and ZappContainerManager),
 * binds the manager into the UI and extension view models, opens the app and starts observing the
 * context and refresh flows. onDestroyView cancels posted work and undoes those bindings. The
 * engine exists only between view creation and destruction, which runWithZappLogic checks.
 */
package us.zoom.zapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZappChatAppViewModel;
import us.zoom.proguard.ZappCommonCallBackUI;
import us.zoom.proguard.ZappFragmentHost;
import us.zoom.proguard.ZappLogic;
import us.zoom.proguard.ZappContainerManager;
import us.zoom.proguard.ZappStartArguments;
import us.zoom.proguard.ZappStartPageHost;
import us.zoom.proguard.ZappStartPageInfoProvider;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.zapp.customview.titlebar.ZappTitleBarViewModel;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.helper.ZappHelper;
import us.zoom.zapp.protos.ZappProtos.ZappContext;
import us.zoom.zapp.view.ZappContainerLayout;
import us.zoom.zapp.viewmodel.ZappCallBackViewModel;
import us.zoom.zapp.viewmodel.ZappCommonViewModel;
import us.zoom.zapp.viewmodel.ZappExtViewModel;
import us.zoom.zapp.viewmodel.ZappExternalViewModel;
import us.zoom.zapp.viewmodel.ZappUIViewModel;

/**
 * The part of a web-app page both pages share: its views (the content with the web container and
 * a loading view), its web engine, its view models, and the hooks the fragment's lifecycle and the
 * engine call. The app page and the launcher name some hooks differently; each name is here.
 */
public class ZappBaseComponent<T extends Fragment> implements ZappContainerManager.ZappContainerListener {
    private static final String TAG = "ZappBaseComponent";

    /**
     * Its type decides the environment and the start arguments, and its view lifecycle bounds the
     * observers.
     */
    protected final T mAttachedFragment;
    /**
     * Bound to the main looper; onDestroyView removes everything posted to it, so timeouts and
     * refreshes don't outlive the view.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Posted while a start page loads; if it fires, the page says its app failed to load. */
    protected final Runnable loadingTimeoutRunnable = this::onLoadingTimeout;
    /**
     * A single fixed instance, so a caller can post it and later remove it by identity through
     * getFreshZappRunnable.
     */
    private final Runnable freshZappRunnable = this::freshCurrentApp;
    private final ZappCommonCallBackUI launcherCallback = new ZappCommonCallBackUI();

    /**
     * These three are set by onCreateView and stay null before it.
     */
    protected View contentLayout;
    protected View webContainer;
    protected View loadingView;
    /**
     * Set by onWebViewAttached and cleared by onDestroyView.
     */
    @Nullable
    protected ZmSafeWebView webView;

    /**
     * The engine is created in onCreateView and set to null in onDestroyView.
     */
    private ZappLogic zappLogic;
    private ZappContainerManager zappManager;
    /**
     * Set only by attachHost, and null until then.
     */
    private ZappFragmentHost host;
    /**
     * Set by initViewModel, so null until onAttach has run.
     */
    private ZappCallBackViewModel callBackViewModel;
    private ZappTitleBarViewModel titleBarViewModel;
    private ZappCommonViewModel commonViewModel;
    private ZappUIViewModel uiViewModel;
    private ZappExternalViewModel externalViewModel;
    /**
     * Taken from the activity's ViewModelProvider in onAttach and dropped in onDetach, unlike the
     * per-environment ones above.
     */
    private ZappChatAppViewModel chatAppViewModel;

    public ZappBaseComponent(@NonNull T fragment) {
        mAttachedFragment = fragment;
    }

    public T getAttachedFragment() {
        return mAttachedFragment;
    }

    public ZappAppInst getZappAppInst() {
        // The lookup order is: a start-page host answers directly; otherwise a start-info
        // provider's arguments decide; otherwise, or if those arguments are null, the main
        // environment PT_INST.
        if (mAttachedFragment instanceof ZappStartPageHost) {
            return ((ZappStartPageHost) mAttachedFragment).getZappAppInst();
        }
        ZappStartArguments arguments = mAttachedFragment instanceof ZappStartPageInfoProvider
                ? ((ZappStartPageInfoProvider) mAttachedFragment).getStartPageInfo() : null;
        return arguments != null ? arguments.getAppInst() : ZappAppInst.PT_INST;
    }

    public ZappStartArguments getStartArguments() {
        // The cast holds only for fragments that implement ZappStartPageHost; any other fragment
        // throws ClassCastException.
        return ((ZappStartPageHost) mAttachedFragment).getStartPageInfo();
    }

    // ---- lifecycle, as the fragment calls it

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The provider is activity-scoped, so the chat view model is shared with other fragments
        // of the same activity. requireActivity throws if the fragment isn't attached yet.
        onAttach(new ViewModelProvider(mAttachedFragment.requireActivity()));
        // The page's app starts at the home URL its opener gave, if it gave one.
        ZappStartArguments.StartPageInfo info = getStartArguments().getStartPageInfo();
        // Both the app ID and the home URL must be present; one without the other sets nothing.
        if (info.getAppId() != null && info.getHomeUrl() != null) {
            uiViewModel.setHomeUrl(info.getAppId(), info.getHomeUrl());
        }
    }

    public void onAttach(@NonNull ViewModelProvider provider) {
        chatAppViewModel = provider.get(ZappChatAppViewModel.class);
        // This must run before onCreateView, which uses the UI and external view models without
        // null checks.
        initViewModel();
    }

    public void onDetach(@Nullable ViewModelProvider provider) {
        // The provider is not used, and the per-environment view models stay set.
        chatAppViewModel = null;
    }

    /** Looks up the view models of the page's environment. */
    public void initViewModel() {
        ZappAppInst inst = getZappAppInst();
        // The environment is read once here, so these view models follow a later change in
        // getZappAppInst only if this method runs again.
        callBackViewModel = ZappCallBackViewModel.getInstance(inst);
        titleBarViewModel = ZappTitleBarViewModel.getInstance(inst);
        commonViewModel = ZappCommonViewModel.getInstance(inst);
        uiViewModel = ZappUIViewModel.getInstance(inst);
        externalViewModel = ZappExternalViewModel.getInstance(inst);
    }

    /** Starts the page's observers; the view exists by now. */
    public void initViewModels() {
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is a vertical column holding the web container, with a spinner centred in
        // that container as the loading view.
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        FrameLayout web = new FrameLayout(inflater.getContext());
        // Height 0 with weight 1 gives the container all the height the column has.
        content.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ProgressBar loading = new ProgressBar(inflater.getContext());
        web.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentLayout = content;
        webContainer = web;
        loadingView = loading;
        zappLogic = new ZappLogic(this);
        // The manager gets this component as its container listener, which routes
        // onContainerChanged back here.
        zappManager = new ZappContainerManager(web, zappLogic, this);
        uiViewModel.bindManager(zappManager);
        // The shared web controller now drives this page's manager; onDestroyView unsets it only
        // if it still points here.
        ZappExtViewModel.getInstance(getZappAppInst()).getWebController().setManager(zappManager);
        openZappApp();
        // Both observers use the view's lifecycle owner, so they stop when the view is destroyed.
        FlowLiveDataConversions.asLiveData(externalViewModel.getContextFlow())
                .observe(mAttachedFragment.getViewLifecycleOwner(), this::onContextChanged);
        FlowLiveDataConversions.asLiveData(uiViewModel.getRefreshAppFlow())
                .observe(mAttachedFragment.getViewLifecycleOwner(), this::onRefreshApp);
        // Called last, once the views and engine exist, so subclasses' observers can use them.
        initViewModels();
        return content;
    }

    public void onViewCreated() {
    }

    public void attachHost(ZappFragmentHost host) {
        this.host = host;
    }

    @Nullable
    public ZappFragmentHost getHost() {
        return host;
    }

    /**
     * Never reset, so only the very first onStart of this component skips the refresh.
     */
    private boolean startedBefore;

    /** A page coming back to the front refreshes its app. */
    public void onStart() {
        // The first start only sets the flag; each later start, such as after the page was stopped
        // and came back, calls onRefresh.
        if (startedBefore) {
            onRefresh();
        }
        startedBefore = true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        // This comes first, so a pending loading timeout or refresh can't run against the engine
        // torn down below.
        mainHandler.removeCallbacksAndMessages(null);
        if (zappManager != null) {
            zappManager.reset();
        }
        uiViewModel.bindManager(null);
        ZappExtViewModel.WebController controller = ZappExtViewModel.getInstance(getZappAppInst()).getWebController();
        // Another page of the same environment may have bound its own manager since; that manager
        // is left in place.
        if (controller.getManager() == zappManager) {
            controller.setManager(null);
        }
        // With these null, runWithZappLogic and onLoadingTimeout do nothing until a new view is
        // created.
        zappManager = null;
        zappLogic = null;
        webView = null;
    }

    public void onDestroy() {
    }

    // ---- view models, under the names both pages use

    public ZappCallBackViewModel getCallBackViewModel() {
        // Each getter here and its alias return the same field: null until onAttach, and the chat
        // view model is null again after onDetach.
        return callBackViewModel;
    }

    public ZappCallBackViewModel getZappCallBackViewModel() {
        return callBackViewModel;
    }

    public ZappCallBackViewModel callBackViewModel() {
        return callBackViewModel;
    }

    public ZappTitleBarViewModel getTitleBarViewModel() {
        return titleBarViewModel;
    }

    public ZappCommonViewModel getCommonViewModel() {
        return commonViewModel;
    }

    public ZappUIViewModel getUIViewModel() {
        return uiViewModel;
    }

    public ZappUIViewModel getUiViewModel() {
        return uiViewModel;
    }

    public ZappExternalViewModel getExternalViewModel() {
        return externalViewModel;
    }

    public ZappExternalViewModel externalViewModel() {
        return externalViewModel;
    }

    public ZappChatAppViewModel getChatViewModel() {
        return chatAppViewModel;
    }

    public ZappChatAppViewModel getChatAppViewModel() {
        return chatAppViewModel;
    }

    /**
     * Created once with the component, so every call returns the same callback.
     */
    public ZappCommonCallBackUI getLauncherCallback() {
        return launcherCallback;
    }

    // ---- the web engine

    @Nullable
    public ZappLogic getZappLogic() {
        // Null outside the span between onCreateView and onDestroyView.
        return zappLogic;
    }

    @Nullable
    public ZappContainerManager getZappManager() {
        return zappManager;
    }

    /** Runs block while the page has its engine, i.e. between its view's creation and destruction. */
    public void runWithZappLogic(Function2<? super ZappLogic, ? super ZappContainerManager, Unit> block) {
        // Runs block at once on the caller's thread when both parts exist; otherwise the block is
        // dropped, not queued.
        if (zappLogic != null && zappManager != null) {
            block.invoke(zappLogic, zappManager);
        }
    }

    public void runOnWebView(Function2<? super ZappLogic, ? super ZappContainerManager, Unit> block) {
        // Same check and same call as runWithZappLogic.
        runWithZappLogic(block);
    }

    public Handler getHandler() {
        // Work posted here is removed in onDestroyView.
        return mainHandler;
    }

    public Runnable getFreshZappRunnable() {
        return freshZappRunnable;
    }

    private void freshCurrentApp() {
        // With no current app there is nothing to refresh; otherwise the app's ID goes to
        // onRefreshApp, which is an empty hook here.
        String appId = uiViewModel.getCurrentAppId();
        if (appId != null) {
            onRefreshApp(appId);
        }
    }

    /** The app in front starts over: its last running context is dropped. */
    public void clearRunningState() {
        String appId = uiViewModel.getCurrentAppId();
        if (appId != null) {
            // Only the current app's stored context is cleared; other apps' contexts stay.
            uiViewModel.updateLastContext(appId, null);
        }
    }

    /** The engine shows this web view now. */
    public void onWebViewAttached(@NonNull ZmSafeWebView view) {
        webView = view;
        // prepareReload clears the cache of the web view kept here.
        view.setVisibility(View.VISIBLE);
    }

    /** Drops the page's cached copies, so the reload that follows fetches the app afresh. */
    public void prepareReload() {
        if (webView != null) {
            // With false, only the in-memory cache is cleared and disk files stay. The WebView
            // cache is shared by the whole app, so other web views lose it too.
            webView.clearCache(false);
        }
    }

    public void onRefreshApp(@NonNull String appId) {
    }

    public void onRefresh() {
    }

    public void prepareForContextChange() {
        dismissLoading();
    }

    public void onContextChanged(@Nullable ZappContext context) {
        // Gets every emission of the external view model's context flow, null included, and passes
        // it to the hook under its other name.
        onZappContextChanged(context);
    }

    public void onZappContextChanged(@Nullable ZappContext context) {
    }

    @Override
    public void onContainerChanged(@NonNull ZappContainerLayout layout) {
        // The container manager calls this, because this component is its listener.
        onDisplayedAppChanged(layout);
    }

    public void onDisplayedAppChanged(@NonNull ZappContainerLayout layout) {
    }

    /** Web pages may only go to web URLs. */
    public boolean canLoadUrl(@NonNull ZmSafeWebView view, @NonNull String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public boolean isUrlAllowed(@NonNull ZmSafeWebView view, @NonNull String url) {
        // Same rule as canLoadUrl, under the other page's name.
        return canLoadUrl(view, url);
    }

    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
        // False lets the web view load every URL itself.
        return false;
    }

    /** The web renderer died; the web view is dropped and the app stays closed until opened again. */
    public boolean onRenderProcessGone(@NonNull WebView view, @NonNull RenderProcessGoneDetail detail) {
        // didCrash is true for a crash and false when the system ended the renderer to free
        // memory.
        Logger.w(TAG, "render process gone, crashed=%s", detail.didCrash());
        // True keeps the app running, but the web view can't be used after this.
        return true;
    }

    // ---- the page

    /** 1 for the meeting's environment, 0 for the main app's. */
    public int getAppType() {
        // CONF_INST gives 1; PT_INST or any other environment gives 0.
        return getZappAppInst() == ZappAppInst.CONF_INST ? 1 : 0;
    }

    public void openZappApp() {
        // getActivity is null when the fragment is detached, and that value is passed on as it is.
        ZappHelper.openZappApp(mAttachedFragment.getActivity());
    }

    /** Leaves the page: in a meeting it leaves the meeting's panel, elsewhere it closes its screen. */
    public void closeLauncher() {
        FragmentActivity activity = mAttachedFragment.getActivity();
        // Without an activity there is nothing to close.
        if (activity == null) {
            return;
        }
        if (getZappAppInst() == ZappAppInst.CONF_INST) {
            // In the meeting's environment only the fragment is removed, and the activity stays
            // open.
            mAttachedFragment.getParentFragmentManager().beginTransaction().remove(mAttachedFragment).commit();
        } else {
            activity.finish();
        }
    }

    public void dismissLoading() {
        // Null before onCreateView, when there is nothing to hide.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void finishLoading() {
        // Finishing only hides the spinner; no other state changes.
        dismissLoading();
    }

    private void onLoadingTimeout() {
        dismissLoading();
        ZappContext context = externalViewModel.getZappContext();
        // The failed page needs both the engine and a context; the app ID is taken from the
        // context at the moment the timeout fires.
        if (zappManager != null && context != null) {
            zappManager.showLoadFailedPage(context.getAppId());
        }
    }

    /** How many Zoom Rooms are paired with this meeting device. */
    public int getZrOpenCountValue() {
        IZmMeetingService service = ZmModuleManager.getInstance().getService(IZmMeetingService.class);
        // Only 0 or 1 comes back: 1 when the meeting service is registered and isPairedZR() is
        // true, and 0 otherwise, including when no service is registered.
        return service != null && service.isPairedZR() ? 1 : 0;
    }
}
