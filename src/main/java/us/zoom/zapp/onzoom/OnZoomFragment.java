/*
 * Runs a web-based lobby page inside a host ZMFragment and keeps its title bar, cookies, native
 * app calls and room pairing in step with the fragment lifecycle. onViewCreated registers this
 * object as the web view, chrome, cookie and container listener, arms a timeout and asks the
 * native OnZoomZappModule app to load the lobby. onContextReceived then builds request headers,
 * cancels the timeout and loads the page through zappImpl. The lifecycle hooks, web view callbacks
 * and view model observers mostly forward events to the current OnZoomZappModule app, the shared
 * OnZoomLogic and the title bar switch. Pairing runs through IZmZRService, with
 * PairingDialogHelper showing and dismissing a waiting dialog.
 */
package us.zoom.zapp.onzoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.SimpleActivity;

import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.hybrid.cookie.RealCookie;
import us.zoom.hybrid.cookie.ZmCookieUtils;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.libtools.core.LifecycleTimer;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.module.api.IMainService;
import us.zoom.module.api.zr.IZmZRService;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.DetectZoomRoomViewModel;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.JsInterfaceFactory;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.Logger;
import us.zoom.proguard.OnZoomLogicProvider;
import us.zoom.proguard.OnZoomZappModule;
import us.zoom.proguard.PermissionSettingsDialog;
import us.zoom.proguard.PageConfig;
import us.zoom.proguard.PermissionFactory;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.WaitingDialogHelper;
import us.zoom.proguard.WebChromeClientCallback;
import us.zoom.proguard.WebViewClientCallback;
import us.zoom.proguard.ZappChatAppViewModel;
import us.zoom.proguard.ZappDataModels;
import us.zoom.proguard.ZappFragmentRouter;
import us.zoom.proguard.ZappLogic;
import us.zoom.proguard.ZappManager;
import us.zoom.proguard.ZappContainerManager;
import us.zoom.proguard.ZappSubModule;
import us.zoom.proguard.ZappUIComponent;
import us.zoom.proguard.ZappWebComponents;
import us.zoom.proguard.ZappWebView;
import us.zoom.proguard.ZmExceptionUtils;
import us.zoom.proguard.ZmLanguageUtils;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.proguard.ZmUrlUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.WaitingDialog;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.videomeetings.R;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.internal.jni.ZmOnZoomApp;
import us.zoom.zapp.internal.jni.onzoom.OnZoomNativeCall;
import us.zoom.zapp.jni.common.ICommonZapp;
import us.zoom.zapp.onzoom.titlebar.AbsOnZoomTitleBar;
import us.zoom.zapp.onzoom.titlebar.OnZoomTitleBarSwitch;
import us.zoom.zapp.protos.ZappProtos;

/**
 * Serves as the sink for web view client, chrome client, cookie and container callbacks, and as
 * the PageConfig handed to OnZoomLogic once a context arrives; most work is skipped unless
 * ZappFragmentRouter's current module is an OnZoomZappModule.
 */
public final class OnZoomFragment extends ZappUIComponent implements WebViewClientCallback, WebChromeClientCallback,
    View.OnClickListener, RealCookie.CookieListener, ZappContainerManager.ZappContainerListener,
    PageConfig {

    /**
     * 20000 ms = 20 s; timeoutRunnable is posted with this delay in onViewCreated and removed
     * again in onContextReceived.
     */
    private static final int LOBBY_TIMEOUT_MS = 20000;
    /**
     * Passed to sinkShowQRCode; handleActivityResult routes an OK result with this code to
     * sinkHandleZoomEventQRCodeResult, and any other code to the file chooser helper.
     */
    public static final int REQUEST_SCAN_QR = 1000;
    /**
     * Permission request code used by startPairing and answered in onRequestPermissionsResult,
     * which then pairs or shows the pair dialog.
     */
    private static final int REQUEST_RECORD_AUDIO = 1001;
    /**
     * Handled in onRequestPermissionsResult, where each granted entry opens the QR scanner and a
     * permanently denied one opens the settings dialog.
     */
    public static final int REQUEST_QR_PERMISSION = 2006;
    /**
     * clearWebView loads this page; onPageFinished reports a finish on it with the 3 value instead
     * of 2.
     */
    public static final String BLANK_URL = "about:blank";
    private static final String LOG_TAG = "OnZoomUI";

    private OnZoomTitleBarSwitch titleBarSwitch;
    private ImageView closeButton;

    /**
     * Set only in onContextReceived from a non-null context, so it stays null until then and keeps
     * its old value if a later context is null; it keys the cookie calls and the SSL error match.
     */
    private String homeUrl = null;
    /**
     * Snapshot of the web view cookies for homeUrl, taken by fetchLobbyCookie and written back by
     * saveLobbyCookie.
     */
    private String lobbyCookie = null;
    /**
     * Set by main-frame load, HTTP and matching SSL errors; onPageFinished skips its report while
     * it is true and then clears it, and a load start in onContextReceived also clears it.
     */
    private boolean hasLoadError = false;
    /**
     * Stays true until the first onContextReceived, so onResume does not refresh the lobby context
     * before any context has arrived.
     */
    private boolean isFirstStart = true;
    /**
     * Set by onRecreate; onShown keeps the lobby state while it is set, and onResume or a
     * visibility change with isVisible false clears it.
     */
    private boolean pendingRefresh = false;

    /**
     * The wrapped fragment supplies activity, lifecycle and permissions; the app instance is fixed
     * to ZappAppInst.PT_INST.
     */
    public OnZoomFragment(ZMFragment fragment) {
        super(fragment, ZappAppInst.PT_INST);
    }

    /**
     * Expects a JSON object with a "url" key: a url containing /e/iplobby/ gives the DEFAULT title
     * bar with the close button shown, any other non-empty url gives VIRTUAL with it hidden. Empty
     * input, a missing key or an empty url change nothing.
     */
    private void updateLobbyUrlState(String subtitle) {
        if (StringUtils.isEmptyOrNull(subtitle)) {
            return;
        }

        try {
            JSONObject subtitleJson = new JSONObject(subtitle);
            if (!subtitleJson.has("url")) {
                return;
            }

            String currentUrl = subtitleJson.optString("url");
            if (StringUtils.isEmptyOrNull(currentUrl)) {
                return;
            }

            // Same /e/iplobby/ test as the title bar choice in onContextReceived, so both paths
            // pick the same bar for the same url.
            if (!currentUrl.contains("/e/iplobby/")) {
                switchTitleBarType(OnZoomTitleBarSwitch.Type.VIRTUAL);
                setCloseButtonHidden(true);
            } else {
                switchTitleBarType(OnZoomTitleBarSwitch.Type.DEFAULT);
                setCloseButtonHidden(false);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported and swallowed; the title bar and close button keep their
            // current state.
            ErrorLogger.reportThrowable(e);
        }
    }

    /**
     * Acts only when the bundle carries isLoadLobbyUI true; appId and targetUrl go through
     * safeString, and appFeatureOptions comes back as 0 when the key is absent, as Bundle.getLong
     * returns its default.
     */
    private void loadLobbyUi(Bundle bundle) {
        if (bundle == null) {
            Logger.error(LOG_TAG, "loadLobbyUrl=> bundle is null");
            return;
        }

        boolean isLoadUi = bundle.getBoolean("isLoadLobbyUI");
        if (!isLoadUi) {
            return;
        }

        String appId = bundle.getString("appId");
        String lobbyUrl = bundle.getString("targetUrl");
        long appFeatureOptions = bundle.getLong("appFeatureOptions");

        ZmOnZoomApp zapp = null;
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
        }

        // Without an OnZoomZappModule as the current module no load is requested, so no context
        // arrives and the timeout posted in onViewCreated stays pending.
        if (zapp != null) {
            zapp.loadOnZoomLobbyUI(StringUtils.safeString(appId), StringUtils.safeString(lobbyUrl),
                appFeatureOptions);
        }
    }

    /**
     * Creates the switch lazily and binds the default fragment before any early return, so the
     * binding happens even without a bundle. The VIRTUAL bar with the close button hidden is set
     * only when the bundle exists, its iplobby flag is false, the container and activity exist and
     * the current module is an OnZoomZappModule.
     */
    private void initTitleBar(Bundle bundle) {
        if (titleBarSwitch == null) {
            titleBarSwitch = new OnZoomTitleBarSwitch();
        }

        titleBarSwitch.bindDefaultFragment(fragment);
        if (bundle == null) {
            Logger.error(LOG_TAG, "initTitleBar=> bundle is null");
            return;
        }

        // With the iplobby flag set, the title bar stays on what bindDefaultFragment gave it.
        if (bundle.getBoolean("iplobby")) {
            Logger.error(LOG_TAG, "initTitleBar=> isOldVirtualLobby: false");
            return;
        }

        if (titleBarContainer == null) {
            Logger.error(LOG_TAG, "initTitleBar=> mTitleBar is null");
            return;
        }

        if (fragment.getActivity() == null) {
            Logger.error(LOG_TAG, "initZappContext=> activity is null");
            return;
        }

        if (ZappFragmentRouter.getCurrentZappModule() instanceof OnZoomZappModule) {
            switchTitleBarType(OnZoomTitleBarSwitch.Type.VIRTUAL);
            setCloseButtonHidden(true);
        }
    }

    /**
     * Needs a live activity; the service gets it together with the child fragment manager to host
     * any dialog.
     */
    private void showPairedRoomInProgress(IZmZRService zm) {
        FragmentActivity act = fragment.getActivity();
        if (act == null) {
            return;
        }
        zm.showPairedRoomInProgressDialogOrAction(act, fragment.getChildFragmentManager());
    }

    /**
     * Returns the view from the shared custom view helper, the same helper that onShowCustomView
     * shows into and onRelease hides.
     */
    @Override
    public View createContentView() {
        return ZappWebComponents.getCustomViewHelper().getCustomView();
    }

    /**
     * Order matters: the close button is looked up and shown first so initTitleBar can hide it,
     * and listeners and the timeout are in place before loadLobbyUi asks for the lobby.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        closeButton = view.findViewById(R.id.zm_zapp_loading_close);
        // Showing also attaches the click listener and requests accessibility focus on the button.
        setCloseButtonHidden(false);

        initTitleBar(bundle);

        // Registered here and removed in onRelease and in removeLobbyCookie.
        ZmCookieUtils.getInstance().addListener(this);
        if (zappImpl != null) {
            zappImpl.setWebViewListener(this);
            zappImpl.setWebViewClientCallback(this);
            zappImpl.setWebChromeClientCallback(this);

            // Enabled options are applied before the container listener is set, so the logic is
            // configured before container events reach this object.
            ZappLogic.Options option = new ZappLogic.Options();
            option.setEnabled(true);
            zappImpl.setOptions(option);
            zappImpl.setContainerListener(this);
        }
        // Removing first leaves a single pending timeout even if onViewCreated runs more than
        // once.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, LOBBY_TIMEOUT_MS);

        // Runs last so that onContextReceived, which cancels the timeout, has its callbacks
        // registered before the load is requested.
        loadLobbyUi(bundle);
    }

    @Override
    public void onWebViewReady(ZmSafeWebView webView, String url) {
        // Each web view that becomes ready gets a newly created JS interface from
        // JsInterfaceFactory.
        webView.setJsInterface(JsInterfaceFactory.createInterface());
    }

    /**
     * Value sent as the running environment in the verifyUrl request built by
     * shouldOverrideUrlLoading.
     */
    @Override
    public int getRunningEnv() {
        return 3;
    }

    @Override
    public void bindViewModel(ViewModelProvider provider) {
        super.bindViewModel(provider);

        OnZoomNativeCall.getInstance().bindViewModelProvider(provider);
    }

    @Override
    public void unbindViewModel(ViewModelProvider provider) {
        super.unbindViewModel(provider);

        OnZoomNativeCall.getInstance().unbindViewModelProvider();
    }

    /**
     * The view model observers are registered after the base class has handled the start.
     */
    @Override
    public void onLifecycleStarted() {
        super.onLifecycleStarted();

        observeViewModels();
    }

    /**
     * Detaches every title bar, calls releaseOnZoomUISink(true) and turns status bar rendering on
     * before deciding whether to reset the lobby.
     */
    @Override
    public void onShown() {
        super.onShown();

        final OnZoomTitleBarSwitch titleBarSwitch = this.titleBarSwitch;
        if (titleBarSwitch != null) {
            titleBarSwitch.detachAll();
        }
        releaseOnZoomUiSink(true);
        setRenderStatusBar(true);

        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        // do not clear lobby context when logic is not removed in a recreate case.
        if (!pendingRefresh || (logic != null && logic.isRemoved())) {
            unbindAndRefreshLobby();
            removeLobbyCookie();
            handleLobbyAction(2);
        }

        if (logic != null) {
            // Cleared after the check, so a removed mark only affects the one onShown that reads
            // it.
            logic.setRemoved(false);
        }

        // Any waiting pairing dialog left open is closed when the page is shown.
        PairingDialogHelper.dismissPairingDialogByTag(PairingDialogHelper.PAIR_FRAGMENT_TAG);
    }

    /**
     * Only marks the pending refresh; the saved state is not read.
     */
    public void onRecreate(Bundle savedInstanceState) {
        pendingRefresh = true;
    }

    @Override
    public void onRelease() {
        // Stops cookie callbacks and hides a full-screen custom view if the activity is still
        // attached.
        ZmCookieUtils.getInstance().removeListener(this);
        FragmentActivity activity = fragment.getActivity();
        if(activity != null) {
            ZappWebComponents.getCustomViewHelper().hideCustomView(activity);
        }
    }

    private void updateTitleBarChevron() {
        // Reads the field once into a local and does nothing when no title bar switch exists yet.
        final OnZoomTitleBarSwitch titleBarSwitch = this.titleBarSwitch;
        if (titleBarSwitch != null) {
            titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.UPDATE_CHEVRON);
        }
    }

    @Override
    public void onChevronRefresh() {
        updateTitleBarChevron();
    }

    @Override
    public void onLobbyTimeout() {
        // Reports the timeout to the native app when an OnZoomZappModule is current, then always
        // shows the toast and refreshes the chevron.
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();

            zapp.provideOnZoomEventTracking(122000, 3, "get lobby context time out");
        }
        ToastUtils.showToast(R.string.zm_ft_error_url_timeout, Toast.LENGTH_LONG);
        updateTitleBarChevron();
    }

    // Requests a new lobby window token once the refresh time has passed
    private void refreshLobbyToken() {
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
            long expiredTime = zapp.getLobbyRefreshTimeInMS();
            long currentTimeMillis = System.currentTimeMillis();

            // A zero time skips the refresh. Example: refresh time 1000, now 1500 calls
            // refreshLobbyWindowToken(true); now 900 leaves the token alone.
            if (expiredTime != 0 && currentTimeMillis > expiredTime) {
                zapp.refreshLobbyWindowToken(true);
            }
        }
    }

    private void setRenderStatusBar(boolean isRender) {
        // Does nothing when no IMainService is registered.
        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.sinkRenderStatusBar(isRender);
        }
    }

    private void releaseOnZoomUiSink(boolean release) {
        // Called with true from onShown and with false when the app context done event arrives.
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            ((OnZoomZappModule) currentLogic).getOnZoomApp().releaseOnZoomUISink(release);
        }
    }

    /**
     * isVisible carries onHiddenChanged's hidden flag (ZappUIComponent): showing, like onResume,
     * drops a pending recreate refresh, adds the detect listener and takes the status bar; hiding,
     * like onPause, removes the listener. The lobby context and token are refreshed on every
     * visibility change.
     */
    public void onVisibilityChange(boolean isVisible) {
        // isVisible false also clears pendingRefresh, matching what onResume does.
        if (!isVisible) {
            pendingRefresh = false;
        }
        setDetectZoomRoomListener(!isVisible);
        setRenderStatusBar(isVisible);
        // Both refreshes run on every call; refreshLobbyContext picks onReturnToLobby or
        // onMinimizeEvent by the logic's minimized state.
        refreshLobbyContext();
        refreshLobbyToken();
    }

    private void setDetectZoomRoomListener(boolean add) {
        // No-op without the service or a bound provider; the provider returns the same
        // DetectZoomRoomViewModel for the class, so add and remove act on one listener.
        IZmZRService zm = getZoomRoomServiceInstance();
        if (zm != null && viewModelProvider != null) {
            if (add) {
                zm.addDetectZoomRoomListener(viewModelProvider.get(DetectZoomRoomViewModel.class));
            } else {
                zm.removeDetectZoomRoomListener(viewModelProvider.get(DetectZoomRoomViewModel.class));
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Reports only when no error was flagged since the last finish: 3 when homeUrl or url is
        // empty or url is about:blank, otherwise 2.
        super.onPageFinished(webView, url);

        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule && !hasLoadError) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
            if (TextUtils.isEmpty(homeUrl)
                || TextUtils.isEmpty(url)
                || StringUtils.isSameString(BLANK_URL, url)) {
                zapp.provideOnZoomEventTracking(124000, 3, "onPageFinished");
            } else {
                zapp.provideOnZoomEventTracking(124000, 2, "onPageFinished");
            }
        }

        // Cleared after every finish, so an error affects only the report of the load it happened
        // on.
        hasLoadError = false;
    }

    @Override
    public void fetchLobbyCookie(RealCookie.CookieType cookieType) {
        // Only the ALL cookie type is handled; other types return at once.
        if (!cookieType.equals(RealCookie.CookieType.ALL)) {
            return;
        }

        if (StringUtils.isEmptyOrNull(homeUrl)) {
            return;
        }

        //we need to get webview cookies
        lobbyCookie = ZmCookieUtils.getInstance().getCookie(homeUrl);
    }

    @Override
    public void saveLobbyCookie(RealCookie.CookieType cookieType) {
        if (!cookieType.equals(RealCookie.CookieType.ALL)) {
            return;
        }

        if (StringUtils.isEmptyOrNull(homeUrl)) {
            return;
        }

        if (StringUtils.isEmptyOrNull(lobbyCookie)) {
            return;
        }

        ZmCookieUtils.getInstance().setCookie(homeUrl, lobbyCookie);
        // Flushing makes the restored cookie persist past this call instead of waiting for the
        // cookie store's own sync.
        ZmCookieUtils.getInstance().flush();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-OK result or a missing activity calls fileChooserCallback(null) for every request
     * code, so any pending file chooser callback is answered before returning.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {

        FragmentActivity activity = fragment.getActivity();
        if (activity == null || resultCode != Activity.RESULT_OK) {
            fileChooserCallback(null);
            return;
        }
        // A scan result is forwarded only when IMainService exists and the intent carries data;
        // every other OK result goes to the file chooser helper.
        if (requestCode == REQUEST_SCAN_QR) {
            IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
            if (mainService != null && data != null) {
                mainService.sinkHandleZoomEventQRCodeResult(fragment, data);
            }
        } else {
            ZappWebComponents.getFileChooserHelper().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The chooser uses the permissions from PermissionFactory and is skipped when the fragment
        // has no activity.
        if (fragment.getActivity() != null) {
            ZappWebComponents.getFileChooserHelper().handleFileChooser(fragment, PermissionFactory.getPermissions(), filePathCallback, fileChooserParams);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only a ZmSafeWebView with an app id, a current url and a common zapp is checked;
        // verifyUrl returning 0 lets the web view load the url itself.
        if (webView instanceof ZmSafeWebView) {
            ZmSafeWebView smWebView = (ZmSafeWebView) webView;
            String appId = smWebView.getAppId();
            String currentUrl = smWebView.getUrl();
            String webviewId = smWebView.getWebViewId();
            ZappManager zappMgr = ZappManager.get(zappAppInst);
            ICommonZapp zapp = zappMgr.getCommonZapp();

            if (appId != null && currentUrl != null && zapp != null) {
                // The request carries the running environment, app id, target url, web view id and
                // current page url.
                ZappProtos.ZappVerifyUrl verifyUrlParam = ZappProtos.ZappVerifyUrl.newBuilder()
                    .setRunningEnv(getRunningEnv())
                    .setCurrentAppId(appId)
                    .setRedirectUrl(url)
                    .setWebviewId(webviewId)
                    .setCurrentUrl(currentUrl)
                    .build();
                int ret = zapp.verifyUrl(verifyUrlParam);
                if (ret == 0) {
                    return false;
                }
            }
        }

        // Any url not cleared above is kept out of the web view: with an activity it is opened
        // through ZmUrlUtils, and without one it is just blocked.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return true;
        }
        try {
            ZmUrlUtils.openUrl(activity, url);
        } catch (Exception e) {
            Logger.error(LOG_TAG, ZmExceptionUtils.appendException(e, LogMessageBuilder.create("uri parse error:")));
        }
        return true;
    }

    @Override
    public void onContextReceived(ZappProtos.ZappContext context) {
        // The save and fetch listeners make saveLobbyCookie and fetchLobbyCookie reachable once a
        // context exists.
        ZmCookieUtils.getInstance().addSaveListener(this);
        ZmCookieUtils.getInstance().addFetchListener(this);
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();

        ZappDataModels.PageListener lobbyContext = getLobbyContext();

        ZmOnZoomApp zapp = null;
        if (currentLogic instanceof OnZoomZappModule) {
            zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
        }

        // With a null context, the session id stays empty and loadApp receives null headers.
        String zmSessionId = "";
        HashMap<String, String> headers = null;

        if (context != null) {
            homeUrl = context.getHomeUrl();
            zmSessionId = context.getLaunchTrackingId();

            // Copied into a HashMap so the lobby headers below can be added.
            headers = new HashMap<>(context.getHttpsHeadersMap());
            Context androidContext = fragment.getContext();
            // Stays empty when there is no Android context or the package lookup fails.
            String clientVer = "";

            if (androidContext != null) {
                try {
                    clientVer = androidContext.getPackageManager().getPackageInfo(
                        androidContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    ErrorLogger.reportMessage(e.toString());
                }
            }

            // Lobby headers are added only with both the logic listener and the native app; the
            // guest access token header is added only when IMainService reports no logged-in user.
            if (lobbyContext != null && zapp != null) {
                IMainService service = ZmModuleManager.getInstance().getService(IMainService.class);
                if (service != null && !service.isUserLogin()) {
                    String guestAccessToken = service.sinkZEGetOtpGuestAccessToken();
                    headers.put("x-guest-access-token", guestAccessToken);
                }
                headers.put("x-zm-trackingid", lobbyContext.getTrackingId());
                headers.put("x-lobby-window-token", zapp.getLobbyWindowToken());
                headers.put("ZM-CAP", zapp.getDefaultClientCap());
                headers.put("ZM-CID", zapp.getZMCID());
                headers.put("ZM-DID", zapp.getZMDID());
                headers.put("deviceOs", "android");
                headers.put("deviceType", ZmDeviceUtils.isTabletNew() ? "tablet" : "phone");
                headers.put("timezone", TimeZone.getDefault().getID());
                headers.put("globalLang", ZmLanguageUtils.getCurrentLanguage());
                headers.put("_zm_lang", ZmLanguageUtils.getCurrentLanguage());
                headers.put("clientVersion", clientVer);

                FragmentActivity activity = fragment.getActivity();
                // The screen reader header is sent only while a screen reader is enabled.
                if (activity != null && AccessibilityUtils.isScreenReaderEnabled(activity)) {
                    headers.put("voice_over_is_running", "1");
                }
            }
        }

        if (zapp != null) {
            // 3 when homeUrl is empty, else 2; with a usable homeUrl the three reports run as
            // (122000, 2), (123000, 1), (123000, 2).
            int errCode = StringUtils.isEmptyOrNull(homeUrl) ? 3 : 2;

            zapp.provideOnZoomEventTracking(122000, errCode, zmSessionId);
            zapp.provideOnZoomEventTracking(123000, 1, zmSessionId);
            zapp.provideOnZoomEventTracking(123000, errCode, zmSessionId);
        }

        // Cancels the lobby timeout now that a context has arrived.
        handler.removeCallbacks(timeoutRunnable);

        hideLoading();
        // The page is loaded only when both the logic and the container manager exist.
        if (zappImpl != null && containerManager != null) {
            zappImpl.loadApp(containerManager, fragment, context, headers);
        }
        // Uses the same /e/iplobby/ rule as updateLobbyUrlState, reports the load start and clears
        // any earlier load error.
        if (!StringUtils.isEmptyOrNull(homeUrl) && zapp != null) {
            switchTitleBarType(homeUrl.contains("/e/iplobby/") ? OnZoomTitleBarSwitch.Type.DEFAULT : OnZoomTitleBarSwitch.Type.VIRTUAL);
            zapp.provideOnZoomEventTracking(124000, 1, "onLoadStart");
            hasLoadError = false;
        }

        // From here on onResume refreshes the lobby context.
        isFirstStart = false;

        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        if (logic != null) {
            // This fragment implements PageConfig and is handed to the logic as its config.
            logic.setConfig(this);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The failing url is logged before the base class handles the error.
        if (error != null) {
            Logger.error(LOG_TAG, "onReceivedSslError =>" + error.getUrl());
        }
        super.onReceivedSslError(webView, handler, error);

        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        // Only an SSL error on exactly homeUrl counts as a load error; errors on other urls are
        // only logged.
        if (currentLogic instanceof OnZoomZappModule
            && !TextUtils.isEmpty(homeUrl)
            && error != null
            && StringUtils.isSameString(homeUrl, error.getUrl())) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();

            zapp.provideOnZoomEventTracking(124000, 3, "onReceivedSslError");
            hasLoadError = true;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells WebView the app handled the lost renderer, so the app process is
        // not killed with it.
        Logger.error(LOG_TAG, "webview is killed by system");
        updateTitleBarChevron();
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        // Only main-frame failures are reported and flagged; subresource errors go no further than
        // the base class.
        if (currentLogic instanceof OnZoomZappModule && request != null && request.isForMainFrame()) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();

            zapp.provideOnZoomEventTracking(124000, 3, "onReceivedError");
            hasLoadError = true;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // With no request there is nothing to inspect.
        if (request == null) {
            return;
        }

        String path = request.getUrl().getPath();
        // Subresource favicon.ico failures are only logged. Other subresource HTTP errors fail the
        // main-frame test below, so they are neither reported nor flagged.
        if (!request.isForMainFrame() && path != null && path.endsWith("/favicon.ico")) {
            if (errorResponse != null) {
                Logger.error(LOG_TAG, "favicon.ico error: " + errorResponse.getStatusCode() + ";" + errorResponse.getReasonPhrase());
            }
            return;
        }

        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule && request.isForMainFrame()) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();

            zapp.provideOnZoomEventTracking(124000, 3, "onReceivedHttpError");
            hasLoadError = true;
        }
    }

    @Override
    public void startPairing() {
        // Without audio permission, pairing resumes from onRequestPermissionsResult.
        if (fragment.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            fragment.zm_requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_RECORD_AUDIO);
            return;
        }
        // Nothing happens without the pairing service.
        IZmZRService zm = getZoomRoomServiceInstance();
        if (zm == null) {
            return;
        }

        // Already paired: the native app gets a true status with the latest share code bytes;
        // otherwise pairZoomRoom shows the waiting dialog and starts pairing.
        if (zm.isZRPaired()) {
            ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
            if (currentLogic instanceof OnZoomZappModule) {
                ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
                zapp.onPairingStatusChange(true, zm.getDetectedResponseWithLatestShareCodeAndRoomJidBytes());
            }
        } else {
            pairZoomRoom(zm);
        }
    }

    @Override
    public void fileChooserCallback(Uri[] uris) {
        ZappWebComponents.getFileChooserHelper().fileChooserCallback(uris);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The full-screen view is shown only while an activity is attached.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ZappWebComponents.getCustomViewHelper().showCustomView(activity, view, callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Status bar rendering is turned off here and back on in onShown.
        setRenderStatusBar(false);

        // Skipped until the first context arrives; the token check and the resume of token refresh
        // run on every resume.
        if (!isFirstStart) {
            refreshLobbyContext();
        }
        pendingRefresh = false;
        refreshLobbyToken();
        handleLobbyAction(0);

        // The detect listener is tied to resume and pause only when the host is a SimpleActivity.
        if (fragment.getActivity() instanceof SimpleActivity) {
            setDetectZoomRoomListener(true);
        }
        IZmZRService zm = getZoomRoomServiceInstance();
        // Any pairing still in progress is shown again once the fragment resumes.
        if (zm != null) {
            showPairedRoomInProgress(zm);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; closing asks the logic to remove the host fragment.
        if (v.getId() == R.id.zm_zapp_loading_close) {
            OnZoomLogic logic = OnZoomLogicProvider.getLogic();
            if (logic != null) {
                logic.removeFragment(fragment);
            } else {
                Logger.error(LOG_TAG, "close zoom events failed");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the listener added in onResume for a SimpleActivity host.
        if (fragment.getActivity() instanceof SimpleActivity) {
            setDetectZoomRoomListener(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Action 1 stops token refresh; onResume resumes it with action 0.
        handleLobbyAction(1);
    }

    /**
     * @param action: 0 -> resume refreshLobbyToken(); 1 -> stop refreshLobbyToken();
     *               2 -> clearRequestLobbyParam
     */
    private void handleLobbyAction(int action) {
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
            // Unknown action values and a non-OnZoomZappModule current module change nothing.
            switch (action) {
                case 0:
                    zapp.resumeRefreshLobbyToken();
                    break;
                case 1:
                    zapp.stopRefreshLobbyToken();
                    break;
                case 2:
                    zapp.clearRequestLobbyParam();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentActivity activity = fragment.getActivity();
        // With no activity, no result is handled.
        if (activity != null) {
            switch(requestCode) {
                case REQUEST_QR_PERMISSION:
                    // Each granted entry opens the QR scanner, so two granted entries give two
                    // calls; a denied entry whose rationale is no longer shown opens the settings
                    // dialog.
                    for(int i = 0; i < permissions.length; ++i) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
                            if (mainService != null) {
                                mainService.sinkShowQRCode(fragment,
                                        REQUEST_SCAN_QR, false, REQUEST_QR_PERMISSION);
                            }
                        }

                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            PermissionSettingsDialog.show(activity.getSupportFragmentManager(), permissions[i]);
                        }
                    }
                    break;
                case REQUEST_RECORD_AUDIO:
                    IZmZRService zm = getZoomRoomServiceInstance();
                    if (zm != null) {
                        // Checks the current permission state instead of grantResults: granted
                        // starts pairing, otherwise the pair dialog is shown.
                        if (fragment.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                            pairZoomRoom(zm);
                        } else {
                            zm.showPairRoomDialog();
                        }
                    }
                    break;

                default:
                    // Any other request code is passed to the file chooser helper.
                    ZappWebComponents.getFileChooserHelper().onRequestPermissionsResult(fragment, requestCode, permissions, grantResults);
            }
        }
    }

    private ZappDataModels.PageListener getLobbyContext() {
        // Returns null when no OnZoomLogic exists.
        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        return logic == null ? null : logic.getListener();
    }

    private IZmZRService getZoomRoomServiceInstance() {
        return ZmModuleManager.getInstance().getService(IZmZRService.class);
    }

    private void clearWebView() {
        // Loads about:blank, then clears the cache with true, which also drops disk files, and the
        // history; it does nothing when no current web view exists.
        ZappWebView webView = containerManager == null ? null : containerManager.getCurrentWebView();
        WebView realWebView = webView == null ? null : webView.getWebView();
        if (realWebView != null) {
            realWebView.loadUrl(BLANK_URL);
            realWebView.clearCache(true);
            realWebView.clearHistory();
        }
    }

    private void observeViewModels() {
        // A missing provider, logic or container manager is reported as an
        // IllegalArgumentException, not thrown, and then no observers are registered.
        if (viewModelProvider == null || zappImpl == null || containerManager == null) {
            ErrorLogger.reportThrowable(new IllegalArgumentException("mProvider, mZappImpl or mContainerManager is null"));
            return;
        }
        // Observers below are tied to the view lifecycle owner and stop when the view is
        // destroyed; the detect view model observers use the fragment itself as owner.
        viewModelProvider.get(ZappChatAppViewModel.class).getResultCode().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer returnCode) {
                // A result code of 0 triggers the token expiry check.
                if (returnCode.intValue() == 0) {
                    refreshLobbyToken();
                }
            }
        });

        final OnZoomViewModel vm = viewModelProvider.get(OnZoomViewModel.class);

        vm.getCloseLobbyLive().observe(fragment.getViewLifecycleOwner(), new Observer<OnZoomData.PageInfo>() {
            @Override
            public void onChanged(OnZoomData.PageInfo pageInfo) {
                updateTitleBarChevron();
            }
        });

        vm.getScreenShotLive().observe(fragment.getViewLifecycleOwner(), new Observer<OnZoomData.PageInfo>() {
            @Override
            public void onChanged(OnZoomData.PageInfo pageInfo) {
                // This event is not handled here; it is only logged.
                Logger.error(LOG_TAG, "wrong invoke getScreenShot Api");
            }
        });

        vm.getMinimizeLobbyLive().observe(fragment.getViewLifecycleOwner(), new Observer<OnZoomData.PageInfo>() {
            @Override
            public void onChanged(OnZoomData.PageInfo pageInfo) {
                // Minimizing resizes the title bar when one exists.
                if (titleBarSwitch != null) {
                    titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.RESIZE_EVENT);
                }
            }
        });

        vm.getJoinNewLobbyLive().observe(fragment.getViewLifecycleOwner(), new Observer<OnZoomData.PageInfo>() {
            @Override
            public void onChanged(OnZoomData.PageInfo pageInfo) {
                // While minimized only the chevron is updated; otherwise the resize UI is updated,
                // then the web view is blanked and the content reloaded.
                boolean isMinimized = isLogicMinimized();
                if (isMinimized) {
                    updateTitleBarChevron();
                } else {
                    if (titleBarSwitch != null) {
                        titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.UPDATE_RESIZE_UI);
                    }
                    clearWebView();
                    OnZoomFragment.this.reloadContent();
                }
            }
        });

        vm.getLobbyPageLoadLive().observe(fragment.getViewLifecycleOwner(), new Observer<OnZoomData.PageInfo>() {
            @Override
            public void onChanged(OnZoomData.PageInfo pageInfo) {
                // Page loads are reported as minimize events only while the logic is minimized or
                // in the background.
                boolean isMinimized = isLogicMinimized();
                if (isMinimized) {
                    ZappSubModule module = ZappFragmentRouter.getCurrentZappModule();
                    if (module instanceof OnZoomZappModule) {
                        ((OnZoomZappModule) module).getOnZoomApp().onMinimizeEvent("");
                    }
                }
            }
        });

        vm.getAppContextDoneLive().observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String t) {
                // Undoes the releaseOnZoomUISink(true) from onShown.
                releaseOnZoomUiSink(false);
            }
        });

        vm.getLobbyErrorUrlLive().observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String t) {
                ZappContainerManager manager = containerManager;
                ZappWebView webView = manager == null
                    ? null
                    : containerManager.getCurrentWebView();
                WebView realWebView = webView == null ? null : webView.getWebView();

                // The error url is loaded only when it differs from the current one, so the same
                // error page is not reloaded; the title bar still goes to VIRTUAL.
                if (realWebView != null && !TextUtils.equals(t, realWebView.getUrl())) {
                    realWebView.loadUrl(t);
                    realWebView.clearCache(true);
                    realWebView.clearHistory();
                }

                switchTitleBarType(OnZoomTitleBarSwitch.Type.VIRTUAL);
            }
        });

        vm.getScanQrCodeLive().observe(fragment.getViewLifecycleOwner(), new Observer<OnZoomData.PageRequest>() {
            @Override
            public void onChanged(OnZoomData.PageRequest pageRequest) {
                // The pending request is stored only when a title bar switch exists to perform the
                // scan.
                if (titleBarSwitch != null) {
                    titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.SCAN_QR);

                    OnZoomLogic logic = OnZoomLogicProvider.getLogic();
                    if (logic != null) {
                        logic.setPendingRequest(pageRequest);
                    }
                }
            }
        });

        vm.getHybridHeaderLive().observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String t) {
                applyTitleBarJson(t);
            }
        });

        vm.getLobbyModeLive().observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String t) {
                // The title bar is updated from the url first, then the web view is blanked and
                // the content reloaded.
                updateLobbyUrlState(t);
                clearWebView();
                OnZoomFragment.this.reloadContent();
            }
        });

        DetectZoomRoomViewModel detectViewModel = viewModelProvider.get(DetectZoomRoomViewModel.class);
        IZmZRService zr = getZoomRoomServiceInstance();
        if (zr != null) {
            // The listener is added here as well as on resume and visibility changes.
            zr.addDetectZoomRoomListener(detectViewModel);
        }

        detectViewModel.getPairStateLiveData().observe(fragment, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                handlePairStatus();
            }
        });

        detectViewModel.getUnpairedLiveData().observe(fragment, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Any waiting dialog is closed and a false pairing status with the latest share
                // code bytes is sent.
                PairingDialogHelper.dismissPairingDialogByTag(PairingDialogHelper.PAIR_FRAGMENT_TAG);
                IZmZRService zr = getZoomRoomServiceInstance();
                ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
                if (zr != null && currentLogic instanceof OnZoomZappModule) {
                    ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
                    zapp.onPairingStatusChange(false, zr.getDetectedResponseWithLatestShareCodeAndRoomJidBytes());
                }
            }
        });

        detectViewModel.getDetectResultLiveData().observe(fragment, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                PairingDialogHelper.dismissPairingDialogByTag(PairingDialogHelper.PAIR_FRAGMENT_TAG);
                IZmZRService zr = getZoomRoomServiceInstance();
                ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
                if (zr != null && currentLogic instanceof OnZoomZappModule) {
                    ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
                    // The status sent follows hasPairedZRInfo, always with the latest share code
                    // bytes.
                    boolean zrPaired = zr.hasPairedZRInfo();
                    byte[] shareCode = zr.getDetectedResponseWithLatestShareCodeAndRoomJidBytes();
                    if (zrPaired) {
                        zapp.onPairingStatusChange(true, shareCode);
                    } else {
                        zapp.onPairingStatusChange(false, shareCode);
                    }
                }
            }
        });
    }

    private boolean isLogicMinimized() {
        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        // False when no OnZoomLogic exists.
        return logic == null ? false : logic.isMinimizedOrBackground();
    }

    /**
     * Updates the title bar from a JSON object with the optional keys
     * mode, title, subTitle, menuStatus and closeButton.
     *
     * @param json title bar json string
     */
    private void applyTitleBarJson(String json) {
        if (titleBarSwitch == null) {
            return;
        }

        try {
            JSONObject titleJson = new JSONObject(json);
            // Only the IN_PERSON mode acts, by switching to DEFAULT; any other mode is ignored.
            if (titleJson.has("mode")) {
                String mode = titleJson.getString("mode");
                OnZoomTitleBarSwitch.Type type = OnZoomTitleBarSwitch.Type.get(mode);
                if (type.equals(OnZoomTitleBarSwitch.Type.IN_PERSON)) {
                    switchTitleBarType(OnZoomTitleBarSwitch.Type.DEFAULT);
                }
            }
            if (titleJson.has("title")) {
                String title = titleJson.getString("title");
                if (!StringUtils.isEmptyOrNull(title)) {
                    titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.MODIFY_TITLE, title);
                }
            }
            // A subtitle is passed on even when empty, unlike title, menuStatus and closeButton.
            if (titleJson.has("subTitle")) {
                String subTitle = titleJson.getString("subTitle");
                titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.MODIFY_SUBTITLE, subTitle);
            }
            if (titleJson.has("menuStatus")) {
                String menuStatus = titleJson.getString("menuStatus");
                if (!StringUtils.isEmptyOrNull(menuStatus)) {
                    // "on" turns the menu on and any other non-empty value turns it off; likewise
                    // "hide" hides the close button and any other non-empty value shows it.
                    // Example: {"menuStatus":"off","closeButton":"show"} gives menu off and a
                    // visible button.
                    boolean isMenuOn = "on".equals(menuStatus);
                    titleBarSwitch.performAction(AbsOnZoomTitleBar.Action.MENU_STATUS, isMenuOn);
                }
            }
            if (titleJson.has("closeButton")) {
                String closeButton = titleJson.getString("closeButton");
                if (!StringUtils.isEmptyOrNull(closeButton)) {
                    boolean isHide = "hide".equals(closeButton);
                    setCloseButtonHidden(isHide);
                }
            }
        } catch (JSONException e) {
            // Parse errors are wrapped and reported; fields applied before the error keep their
            // new state.
            ErrorLogger.reportThrowable(new RuntimeException(e));
        }
    }

    /**
     * Replaces the title bar with the one of the given type.
     *
     * @param type title bar type
     */
    private void switchTitleBarType(OnZoomTitleBarSwitch.Type type) {
        // Without a container no bar can be shown; the switch is still created lazily otherwise.
        if (titleBarContainer == null) {
            return;
        }

        if (titleBarSwitch == null) {
            titleBarSwitch = new OnZoomTitleBarSwitch();
        }

        //Check if it is current title bar type first
        if (type.equals(titleBarSwitch.getCurrentType())) {
            return;
        }

        //remove all views
        titleBarContainer.removeAllViews();

        //Get Title Bar UI by type
        View titleBarView = titleBarSwitch.showTitleBar(type, fragment);
        // The container has already been emptied, so a null view leaves no title bar shown.
        if (titleBarView == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleBarContainer.addView(titleBarView, layoutParams);

        // The new bar is refreshed once it is attached.
        titleBarSwitch.refreshCurrent();


        FragmentActivity activity = fragment.getActivity();
        // With a screen reader on, the current bar is hidden after a 1000 ms delay; the runnable
        // reads the field again in case it was reset.
        if (activity != null && AccessibilityUtils.isScreenReaderEnabled(activity)) {
            titleBarContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (titleBarSwitch != null)
                        titleBarSwitch.hideCurrent();
                }
            }, 1000);
        }
    }

    private void setCloseButtonHidden(boolean isHide) {
        // Does nothing before onViewCreated has found the button; showing also attaches the click
        // listener and moves accessibility focus to it.
        if (closeButton != null) {
            closeButton.setVisibility(isHide ? View.GONE : View.VISIBLE);

            if (!isHide) {
                closeButton.setOnClickListener(this);
                AccessibilityUtils.requestAccessibilityFocus(closeButton);
            }
        }
    }

    private void pairZoomRoom(IZmZRService zm) {
        // show a waiting dialog while pairing
        PairingDialogHelper.showPairingWaiting(fragment, PairingDialogHelper.PAIR_FRAGMENT_TAG);

        // The waiting dialog closes through its timer or through the pair state and detect
        // observers.
        zm.pairZoomRoom("", "");
    }

    private void setLogicState(OnZoomLogic.State state) {
        // No-op without an OnZoomLogic.
        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        if (logic != null) {
            logic.setState(state);
        }
    }

    private void removeLobbyCookie() {
        // Cookie callbacks are turned off before the cookies are cleared.
        ZmCookieUtils.getInstance().removeListener(this);
        if (homeUrl != null) {
            String cookie = ZmCookieUtils.getInstance().getCookie(homeUrl);
            Logger.info(LOG_TAG, "removeLobbyCookie result:", new Object[]{cookie != null});

            // With homeUrl set but no cookie for it, the method returns here and skips the global
            // cookie removal below.
            if (cookie == null) {
                return;
            }

            // invalidate the auth id stored in the lobby cookie
            String patternStr = "(?<=_onzoom_auth_id=)([^;]*)";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(cookie);

            String xAuthToken = matcher.find() ? matcher.group(1) : null;

            ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
            if (currentLogic instanceof OnZoomZappModule
                && xAuthToken != null) {
                ((OnZoomZappModule) currentLogic).getOnZoomApp().invalidateOnZoomEventXAuthToken(xAuthToken);
            }
        }

        // Runs whenever homeUrl is null or the auth id step was reached; both persistent and
        // session cookies are removed.
        ZmCookieUtils.getInstance().removeAllCookies();
        ZmCookieUtils.getInstance().removeSessionCookies();
    }

    private void refreshLobbyContext() {
        // Uses the app's own logic, not OnZoomLogicProvider, to choose between onReturnToLobby and
        // onMinimizeEvent.
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
            OnZoomLogic logic = zapp.getLogic();
            if (logic != null) {
                if (!logic.isMinimizedOrBackground()) {
                    zapp.onReturnToLobby("");
                } else {
                    zapp.onMinimizeEvent("");
                }
            }
        }

        // IMainService is asked to refresh whenever it exists, even without an OnZoomZappModule.
        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.sinkRefreshByLobbyContext();
        }
    }

    private void unbindAndRefreshLobby() {
        // Unbinds the native app, then asks IMainService to refresh, each only when present.
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (currentLogic instanceof OnZoomZappModule) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
            zapp.unbind();
        }

        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.sinkRefreshByLobbyContext();
        }
    }

    private void handlePairStatus() {
        // Any waiting dialog is closed first, whatever the detect state.
        PairingDialogHelper.dismissPairingDialogByTag(PairingDialogHelper.PAIR_FRAGMENT_TAG);

        IZmZRService zm = getZoomRoomServiceInstance();
        ZappSubModule currentLogic = ZappFragmentRouter.getCurrentZappModule();
        if (zm != null && currentLogic instanceof OnZoomZappModule) {
            ZmOnZoomApp zapp = ((OnZoomZappModule) currentLogic).getOnZoomApp();
            IZmZRService.ZRDetectState state = zm.getState();

            // Normal and share code detection report false; ultrasound detection resets the pair
            // state and then reports true if paired or shows the pair action sheet. Other states
            // change nothing.
            switch (state) {
                case Normal:
                case Detected_By_SharingCodeOrJID:
                    zapp.onPairingStatusChange(false, zm.getDetectedResponseWithLatestShareCodeAndRoomJidBytes());
                    break;
                case Detected_By_UltraSound:
                    zm.resetPairState();

                    boolean zrPaired = zm.hasPairedZRInfo();
                    if (zrPaired) {
                        zm.dismissZMPairRoomDialog();
                        zapp.onPairingStatusChange(true, zm.getDetectedResponseWithLatestShareCodeAndRoomJidBytes());
                    } else {
                        Bundle bundle = new Bundle();
                        // The bundle maps the EventType simple class name to the EVENTS name.
                        bundle.putString(IZmZRService.EventType.class.getSimpleName(), IZmZRService.EventType.EVENTS.name());
                        zm.showPairZRActionSheet(bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void unpairZoomRoom() {
        // Unpairing goes through the service's action sheet on the child fragment manager; nothing
        // happens without the service.
        IZmZRService zm = getZoomRoomServiceInstance();
        if (zm == null) {
            return;
        }
        zm.unpairZoomRoomWithActionSheet(fragment.getChildFragmentManager(), null, null, false, false, false, false);
    }

    /**
     * Static helpers that show and dismiss the pairing waiting dialog through the front
     * ZMActivity's support fragment manager.
     */
    public static class PairingDialogHelper {

        /**
         * Tag shared by every show and dismiss of the pairing dialog in this file.
         */
        private static final String PAIR_FRAGMENT_TAG = "zoom_events_pair_zoom_room";

        /**
         * 10000 ms = 10 s before DismissPairingDialogRunnable, posted through LifecycleTimer, runs.
         */
        private static final long WAIT_TIMEOUT_MS = 10000L;

        private static void dismissDefaultPairing() {
            dismissDialogByTag(PAIR_FRAGMENT_TAG);
        }

        public static void dismissPairingDialog() {
            dismissDefaultPairing();
        }

        public static void showPairingWaiting(LifecycleOwner owner, String tag) {
            showWaitingDialog(owner, tag);
        }

        private static void showWaitingDialog(LifecycleOwner owner, String tag) {
            // Shows the dialog only when the front activity is active and no WaitingDialog with
            // this tag exists yet, so the timeout is posted once per dialog shown.
            ZMActivity activity = ZMActivity.getFrontActivity();
            if (activity != null && activity.isActive()) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof WaitingDialog) {
                    return;
                }

                WaitingDialogHelper.showWaitingDialog(activity.getSupportFragmentManager(), R.string.zm_msg_waiting, tag);
                // LifecycleTimer ties the delayed dismiss to the owner's lifecycle.
                LifecycleTimer.postDelayed(owner, WAIT_TIMEOUT_MS, new DismissPairingDialogRunnable());
            }
        }

        public static void dismissPairingDialogByTag(String tag) {
            dismissDialogByTag(tag);
        }

        private static void dismissDialogByTag(String tag) {
            // Dismisses through whichever activity is in front at call time, and does nothing when
            // none is.
            FragmentActivity activity = ZMActivity.getFrontActivity();
            if (activity != null) {
                WaitingDialogHelper.dismissDialog(activity.getSupportFragmentManager(), tag);
            }
        }

        private PairingDialogHelper() {
        }
    }

    /**
     * Holds int constants only; the private constructor keeps it from being instantiated.
     */
    public static class LobbyKinds {
        public static final int KIND_NONE = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;

        private LobbyKinds() {
        }
    }
}
