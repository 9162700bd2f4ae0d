// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.internal.jni;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.proguard.ZappCommonCallBackUI;
import us.zoom.proguard.ZappSdkService;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.protos.ZappProtos;

@Implements(className = "us.zoom.zapp.internal.jni.ZmOnZoomApp")
public class ShadowZmOnZoomApp {
    public static final NativeCallLog LOG = new NativeCallLog();
    /** Values the getters return, keyed by native method name; stored by setValue(). */
    private static final Map<String, Object> VALUES = new HashMap<>();
    private static boolean inited;
    private static boolean uiSinkSet;

    /** Stores the value a getter (e.g. "getZmDIDImpl") returns from now on; null restores the default. */
    public static synchronized void setValue(String getterName, Object value) {
        if (value == null) {
            VALUES.remove(getterName);
        } else {
            VALUES.put(getterName, value);
        }
    }

    public static synchronized boolean isInited() {
        return inited;
    }

    public static synchronized boolean isUiSinkSet() {
        return uiSinkSet;
    }

    @Resetter
    public static synchronized void reset() {
        LOG.clear();
        VALUES.clear();
        inited = false;
        uiSinkSet = false;
    }

    private static synchronized Object value(String name, Object def) {
        Object v = VALUES.get(name);
        return v == null ? def : v;
    }

    private static synchronized void setInited(boolean v) {
        inited = v;
    }

    private static synchronized void setUiSink(boolean v) {
        uiSinkSet = v;
    }

    @Implementation
    protected boolean initImpl() {
        LOG.add("initImpl");
        setInited(true);
        return true;
    }

    @Implementation
    protected boolean uninitImpl() {
        LOG.add("uninitImpl");
        setInited(false);
        return true;
    }

    @Implementation
    protected boolean resumeRefreshLobbyTokenImpl() {
        LOG.add("resumeRefreshLobbyTokenImpl");
        return true;
    }

    @Implementation
    protected boolean stopRefreshLobbyTokenImpl() {
        LOG.add("stopRefreshLobbyTokenImpl");
        return true;
    }

    @Implementation
    protected boolean clearRequestLobbyParamImpl() {
        LOG.add("clearRequestLobbyParamImpl");
        return true;
    }

    @Implementation
    protected boolean refreshLobbyWindowTokenImpl(boolean lightWithRenew) {
        LOG.add("refreshLobbyWindowTokenImpl", lightWithRenew);
        return true;
    }

    @Implementation
    protected boolean invalidateOnZoomEventXAuthTokenImpl(String callingAppId) {
        LOG.add("invalidateOnZoomEventXAuthTokenImpl", callingAppId);
        return true;
    }

    @Implementation
    protected boolean onHybridInfoEventImpl(String jsonData) {
        LOG.add("onHybridInfoEventImpl", jsonData);
        return true;
    }

    @Implementation
    protected boolean onHybridMenuEventImpl(String jsonData) {
        LOG.add("onHybridMenuEventImpl", jsonData);
        return true;
    }

    @Implementation
    protected boolean jsSdkCallResultForZoomEventsImpl(String cId, String args, String clientReq) {
        LOG.add("jsSdkCallResultForZoomEventsImpl", cId, args, clientReq);
        return true;
    }

    @Implementation
    protected boolean onHybridScanQRCodeImpl(String url, String resultJson) {
        LOG.add("onHybridScanQRCodeImpl", url, resultJson);
        return true;
    }

    @Implementation
    protected boolean notifyOnCommonNotificationToLobbyImpl(String jsonData) {
        LOG.add("notifyOnCommonNotificationToLobbyImpl", jsonData);
        return true;
    }

    @Implementation
    protected boolean notifyOnZoomJoinStatusChangeImpl(String type, String jsonData) {
        LOG.add("notifyOnZoomJoinStatusChangeImpl", type, jsonData);
        return true;
    }

    @Implementation
    protected boolean loadOnZoomLobbyUIImpl(String argInfo, String extraInfo, long startTimeMs) {
        LOG.add("loadOnZoomLobbyUIImpl", argInfo, extraInfo, startTimeMs);
        // The core answers the UI sink with the lobby's context: the app and the page asked for.
        ZappCommonCallBackUI sink = ZappSdkService.forInst(ZappAppInst.PT_INST).getDefaultCommonCallbackUI();
        if (isUiSinkSet() && sink != null && extraInfo != null && !extraInfo.isEmpty()) {
            sink.getOpenLauncherPageEvent().postValue(ZappProtos.ZappContext.newBuilder().setAppId(argInfo)
                    .setHomeUrl(extraInfo).setLaunchTrackingId(UUID.randomUUID().toString()).build());
        }
        return true;
    }

    @Implementation
    protected boolean onGetZETokenWithFileIdDoneImpl(String cId, String fileId, String token) {
        LOG.add("onGetZETokenWithFileIdDoneImpl", cId, fileId, token);
        return true;
    }

    @Implementation
    protected boolean onReturnToLobbyImpl(String argInfo) {
        LOG.add("onReturnToLobbyImpl", argInfo);
        return true;
    }

    @Implementation
    protected boolean notifyZpnsOnPushGetOfflineZESettingDataImpl(String deviceId, long platformType, long messageId) {
        LOG.add("notifyZpnsOnPushGetOfflineZESettingDataImpl", deviceId, platformType, messageId);
        return true;
    }

    @Implementation
    protected boolean notifyZpnsOnPushSetOfflineZESettingDataImpl(String deviceId, long certId) {
        LOG.add("notifyZpnsOnPushSetOfflineZESettingDataImpl", deviceId, certId);
        return true;
    }

    @Implementation
    protected boolean onMinimizeEventImpl(String jsonData) {
        LOG.add("onMinimizeEventImpl", jsonData);
        return true;
    }

    @Implementation
    protected boolean notifyParingStatusChangeImpl(String cId) {
        LOG.add("notifyParingStatusChangeImpl", cId);
        return true;
    }

    @Implementation
    protected boolean provideOnZoomEventTrackingImpl(int code, int what, String value) {
        LOG.add("provideOnZoomEventTrackingImpl", code, what, value);
        return true;
    }

    @Implementation
    protected boolean setupOnZoomUISinkImpl() {
        LOG.add("setupOnZoomUISinkImpl");
        setUiSink(true);
        return true;
    }

    @Implementation
    protected boolean releaseOnZoomUISinkImpl(boolean keepSignIn) {
        LOG.add("releaseOnZoomUISinkImpl", keepSignIn);
        setUiSink(false);
        return true;
    }

    /** The info bytes are kept (copied) and can be read back with lastArgs("onPairingStatusChangeImpl"). */
    @Implementation
    protected void onPairingStatusChangeImpl(boolean isSucc, byte[] info) {
        LOG.add("onPairingStatusChangeImpl", isSucc, info);
    }

    // Getters: the value stored by setValue(name, ...), else a neutral default.

    @Implementation
    protected int getLobbyUrlTypeImpl() {
        LOG.add("getLobbyUrlTypeImpl");
        return ((Number) value("getLobbyUrlTypeImpl", 0)).intValue();
    }

    @Implementation
    protected boolean isLobbyUserIdSameAsLoginUserIdImpl() {
        LOG.add("isLobbyUserIdSameAsLoginUserIdImpl");
        return (Boolean) value("isLobbyUserIdSameAsLoginUserIdImpl", Boolean.FALSE);
    }

    @Implementation
    protected long getLobbyRefreshTimeInMSImpl() {
        LOG.add("getLobbyRefreshTimeInMSImpl");
        return ((Number) value("getLobbyRefreshTimeInMSImpl", 0L)).longValue();
    }

    @Implementation
    protected String getZmDIDImpl() {
        LOG.add("getZmDIDImpl");
        return String.valueOf(value("getZmDIDImpl", ""));
    }

    @Implementation
    protected String getZmCIDImpl() {
        LOG.add("getZmCIDImpl");
        return String.valueOf(value("getZmCIDImpl", ""));
    }

    @Implementation
    protected String getLobbyWindowTokenImpl() {
        LOG.add("getLobbyWindowTokenImpl");
        return String.valueOf(value("getLobbyWindowTokenImpl", ""));
    }

    @Implementation
    protected String getDefaultClientCapImpl() {
        LOG.add("getDefaultClientCapImpl");
        return String.valueOf(value("getDefaultClientCapImpl", ""));
    }
}
