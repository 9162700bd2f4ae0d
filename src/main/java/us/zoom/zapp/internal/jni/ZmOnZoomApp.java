/*
 * Wraps the native OnZoom lobby layer: token refresh, device and client identifiers, hybrid page
 * events, join and pairing status, push setting notices, lobby UI loading and event tracking. Each
 * public method first checks the inherited initialization flag. When the flag is not set, the
 * method logs a warning and either returns a neutral value (0, an empty string or false) or does
 * nothing; otherwise it forwards its arguments to the matching native method. initialize() sets up
 * the OnZoomNativeCall handler and the native side before base initialization, and unInitialize()
 * reverses that order. A bound OnZoomLogic holds the pending page request that a QR scan result is
 * matched against.
 */
package us.zoom.zapp.internal.jni;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.proguard.ZappJniModule;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.Logger;
import us.zoom.proguard.StringUtils;
import us.zoom.zapp.internal.jni.onzoom.OnZoomNativeCall;
import us.zoom.zapp.onzoom.OnZoomData;
import us.zoom.zapp.onzoom.OnZoomLogic;

public final class ZmOnZoomApp extends ZappJniModule {
    private final static String TAG = "ZmOnZoomApp";

    /**
     * Of the boolean native calls, only the lobby user ID check and the two push-setting notices
     * pass their results back to callers; the other wrappers return nothing.
     */
    private native boolean initImpl();
    private native boolean uninitImpl();
    private native boolean resumeRefreshLobbyTokenImpl();
    private native boolean stopRefreshLobbyTokenImpl();
    private native int getLobbyUrlTypeImpl();
    private native boolean isLobbyUserIdSameAsLoginUserIdImpl();
    private native boolean clearRequestLobbyParamImpl();
    private native long getLobbyRefreshTimeInMSImpl();
    private native String getZmDIDImpl();
    private native String getZmCIDImpl();
    private native String getLobbyWindowTokenImpl();
    private native String getDefaultClientCapImpl();
    private native boolean refreshLobbyWindowTokenImpl(boolean lightWithRenew);
    private native boolean invalidateOnZoomEventXAuthTokenImpl(@Nullable String callingAppId);
    private native boolean onHybridInfoEventImpl(@Nullable String jsonData);

    private native boolean onHybridMenuEventImpl(@Nullable String jsonData);

    private native boolean jsSdkCallResultForZoomEventsImpl(@Nullable String cId,
                                                            @Nullable String args,
                                                            @Nullable String clientReq);

    private native boolean onHybridScanQRCodeImpl(@Nullable String url, @Nullable String resultJson);

    private native boolean notifyOnCommonNotificationToLobbyImpl(@Nullable String jsonData);

    private native boolean notifyOnZoomJoinStatusChangeImpl(@Nullable String type,
                                                            @Nullable String jsonData);

    private native boolean setupOnZoomUISinkImpl();

    private native boolean releaseOnZoomUISinkImpl(boolean keepSignIn);

    private native boolean loadOnZoomLobbyUIImpl(@Nullable String argInfo,
                                                 @Nullable String extraInfo,
                                                 long startTimeMs);

    private native boolean onGetZETokenWithFileIdDoneImpl(@Nullable String cId,
                                                          @Nullable String fileId,
                                                          @Nullable String token);

    private native boolean onReturnToLobbyImpl(@Nullable String argInfo);
    private native boolean notifyZpnsOnPushGetOfflineZESettingDataImpl(@Nullable String deviceId, long platformType, long messageId);
    private native boolean notifyZpnsOnPushSetOfflineZESettingDataImpl(@Nullable String deviceId, long certId);

    private native boolean onMinimizeEventImpl(@Nullable String jsonData);

    private native void onPairingStatusChangeImpl(boolean isSucc, @Nullable byte[] info);
    private native boolean notifyParingStatusChangeImpl(@Nullable String cId);

    private native boolean provideOnZoomEventTrackingImpl(int code, int what, String value);

    /**
     * Set by bind() and cleared by unbind(); while it is null, QR scan results are dropped.
     */
    @Nullable
    private OnZoomLogic mLogic = null;

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initialize() {
        // A second call while initialized does nothing.
        if (isInitialized()) {
            return;
        }

        OnZoomNativeCall.getInstance().initialize();

        // The native init result is not checked; base initialization follows regardless.
        initImpl();

        super.initialize();
    }

    @Override
    public void unInitialize() {
        if (!isInitialized()) {
            return;
        }

        // Base teardown runs before the native side is uninitialized, the reverse of initialize().
        super.unInitialize();

        uninitImpl();
    }

    /**
     * Returns 0 when not initialized, so callers see a zero refresh interval rather than an error.
     */
    public long getLobbyRefreshTimeInMS() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke refreshLobbyWindowToken before bindZappUIToZapp");
            return 0;
        }
        return getLobbyRefreshTimeInMSImpl();
    }

    /**
     * The identifier getters return an empty string, not null, when the module is not initialized.
     */
    public String getZMDID() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke getZMDID before bindZappUIToZapp");
            return "";
        }
        return getZmDIDImpl();
    }

    public String getZMCID() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke getZMCID before bindZappUIToZapp");
            return "";
        }
        return getZmCIDImpl();
    }

    public String getDefaultClientCap() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke getZMCID before bindZappUIToZapp");
            return "";
        }
        return getDefaultClientCapImpl();
    }

    public String getLobbyWindowToken() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke getLobbyWindowToken before bindZappUIToZapp");
            return "";
        }
        return getLobbyWindowTokenImpl();
    }

    /**
     * lightWithRenew is passed to the native refresh unchanged, and its result is not returned.
     */
    public void refreshLobbyWindowToken(boolean lightWithRenew) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke refreshLobbyWindowToken before bindZappUIToZapp");
            return;
        }
        refreshLobbyWindowTokenImpl(lightWithRenew);
    }

    /**
     * callingAppId may be null and is passed to native code unchanged.
     */
    public void invalidateOnZoomEventXAuthToken(@Nullable String callingAppId) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke invalidateOnZoomEventXAuthToken before bindZappUIToZapp");
            return;
        }
        invalidateOnZoomEventXAuthTokenImpl(callingAppId);
    }

    /**
     * Hybrid info and menu events forward the JSON string as is, with no parsing or validation on
     * this side.
     */
    public void onHybridInfoEvent(@Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onHybridInfoEvent before bindZappUIToZapp");
            return;
        }
        onHybridInfoEventImpl(jsonData);
    }

    public void onHybridMenuEvent(@Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onHybridMenuEvent before bindZappUIToZapp");
            return;
        }
        onHybridMenuEventImpl(jsonData);
    }

    /**
     * Delivers a scan result only if a page request is pending on the bound logic; with no bound
     * logic or no pending request, the result is discarded.
     */
    public void onHybridScanQRCode(@Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onHybridScanQRCode before bindZappUIToZapp");
            return;
        }
        if (mLogic == null) {
            return;
        }
        OnZoomData.PageRequest request =
                mLogic.getPendingRequest();
        if (request == null) {
            return;
        }

        StringUtils.isEmpty(jsonData);
        OnZoomData.PageInfo info = request.getPage();
        // The page URL falls back to an empty string when the request has no page or the page has
        // no URL.
        String tempUrl = info == null ? "" : info.getUrl();
        JSONObject json = new JSONObject();
        try {
            // The payload pairs the raw scan result under QRResult with the request's route under
            // argsJson; if a put fails, the exception is reported and the JSON still sent may lack
            // those keys.
            json.put("QRResult", jsonData);
            json.put("argsJson", request.getRoute());
        } catch (JSONException e) {
            ErrorLogger.reportThrowable(e);
        }

        onHybridScanQRCodeImpl(tempUrl != null ? tempUrl : "", json.toString());
        // Clearing the pending request after sending means a later scan result for the same
        // request is dropped.
        mLogic.setPendingRequest(null);
    }

    /**
     * All three arguments are nullable and are forwarded as they are.
     */
    public void jsSdkCallResultForZoomEvents(@Nullable String cId, @Nullable String args, @Nullable String clientReq) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke jsSdkCallResultForZoomEvents before bindZappUIToZapp");
            return;
        }
        jsSdkCallResultForZoomEventsImpl(cId, args, clientReq);
    }

    public void notifyOnCommonNotificationToLobby(@Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke notifyOnCommonNotificationToLobby before bindZappUIToZapp");
            return;
        }
        notifyOnCommonNotificationToLobbyImpl(jsonData);
    }
    /**
     * Returns false when not initialized, otherwise the native result.
     */
    public boolean Notify_Zpns_OnPushGetOfflineZESettingData(@Nullable String deviceId, long platformType, long messageId) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke notifyOnCommonNotificationToLobby before bindZappUIToZapp");
            return false;
        }
        return notifyZpnsOnPushGetOfflineZESettingDataImpl(deviceId, platformType,messageId);
    }
    /**
     * Same contract as the get notice: false when not initialized, otherwise the native result.
     */
    public boolean Notify_Zpns_OnPushSetOfflineZESettingData(@Nullable String deviceId, long certId) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke notifyOnCommonNotificationToLobby before bindZappUIToZapp");
            return false;
        }
        return notifyZpnsOnPushSetOfflineZESettingDataImpl(deviceId, certId);
    }

    public void onMinimizeEvent(@Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onMinimizeEvent before bindZappUIToZapp");
            return;
        }
        onMinimizeEventImpl(jsonData);
    }

    public void onReturnToLobby(@Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onReturnToLobby before bindZappUIToZapp");
            return;
        }
        onReturnToLobbyImpl(jsonData);
    }

    /**
     * The pairing info bytes are handed straight to native code, and that call returns nothing.
     */
    public void onPairingStatusChange(boolean success, @Nullable byte[] info) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onPairingStatusChange before bindZappUIToZapp");
            return;
        }
        onPairingStatusChangeImpl(success, info);
    }
    public void notifyParingStatusChange(@Nullable String cId) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke notifyParingStatusChange before bindZappUIToZapp");
            return;
        }
        notifyParingStatusChangeImpl(cId);
    }
    public void onGetZETokenWithFileIdDone(@Nullable String cId, @Nullable String fileId, @Nullable String token) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke onGetZETokenWithFileIdDone before bindZappUIToZapp");
            return;
        }
        onGetZETokenWithFileIdDoneImpl(cId, fileId, token);
    }


    /**
     * Counterpart to the sink setup done in loadOnZoomLobbyUI; keepSignIn is forwarded to native
     * code as is.
     */
    public void releaseOnZoomUISink(boolean keepSignIn) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke setupOnZoomUISink before bindZappUIToZapp");
            return;
        }
        releaseOnZoomUISinkImpl(keepSignIn);
    }

    /**
     * A tracking event is recorded first, then the UI sink is set up and the lobby is loaded, so
     * the sink exists before loading begins. elapsedTime is passed as the native startTimeMs
     * argument, and each call sets the sink up again.
     */
    public void loadOnZoomLobbyUI(@Nullable String argInfo, @Nullable String extraInfo, long elapsedTime) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke loadOnZoomLobbyUI before bindZappUIToZapp");
            return;
        }
        //For zoom event tracking
        provideOnZoomEventTracking(122000, 1, "");

        setupOnZoomUISinkImpl();
        loadOnZoomLobbyUIImpl(argInfo, extraInfo, elapsedTime);
    }

    public void notifyOnZoomJoinStatusChange(@Nullable String type, @Nullable String jsonData) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke notifyOnZoomJoinStatusChange before bindZappUIToZapp");
            return;
        }
        notifyOnZoomJoinStatusChangeImpl(type, jsonData);
    }

    /**
     * Also reached from loadOnZoomLobbyUI, which has already passed the same initialization check.
     */
    public void provideOnZoomEventTracking(int code, int what, @NonNull String value) {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke provideOnZoomEventTracking before bindZappUIToZapp");
            return;
        }
        provideOnZoomEventTrackingImpl(code, what, value);
    }

    /**
     * Returns false both when not initialized and when native code reports different user IDs, so
     * callers cannot tell the two cases apart.
     */
    public boolean isLobbyUserIdSameAsLoginUserId() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke isLobbyUserIdSameAsLoginUserId before bindZappUIToZapp");
            return false;
        }
        return isLobbyUserIdSameAsLoginUserIdImpl();
    }

    /**
     * Returns 0 when not initialized.
     */
    public int getLobbyUrlType() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke isLobbyUserIdSameAsLoginUserId before bindZappUIToZapp");
            return 0;
        }
        return getLobbyUrlTypeImpl();
    }

    public void clearRequestLobbyParam() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke clearRequestLobbyParam before bindZappUIToZapp");
            return;
        }
        clearRequestLobbyParamImpl();
    }

    /**
     * Stop and resume only forward to native code; no refresh state is kept on this side.
     */
    public void stopRefreshLobbyToken() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke stopRefreshLobbyToken before bindZappUIToZapp");
            return;
        }
        stopRefreshLobbyTokenImpl();
    }
    public void resumeRefreshLobbyToken() {
        if (!isInitialized()) {
            Logger.w(TAG, "invoke resumeRefreshLobbyToken before bindZappUIToZapp");
            return;
        }
        resumeRefreshLobbyTokenImpl();
    }

    /**
     * Fixed flag value for this module; ZmChatApp returns 4 and ZmPhoneApp returns 16.
     */
    @Override
    public int featureFlag() {
        return 8;
    }

    /**
     * Replaces any previously bound logic without resetting it; only unbind() calls reset().
     */
    public void bind(OnZoomLogic onZoomLogic) {
        mLogic = onZoomLogic;
    }

    /**
     * Resets the bound logic before dropping the reference, and does nothing when none is bound.
     */
    public void unbind() {
        if (mLogic != null) {
            mLogic.reset();
            mLogic = null;
        }
    }

    /**
     * May return null when nothing is bound.
     */
    public OnZoomLogic getLogic() {
        return mLogic;
    }
}
