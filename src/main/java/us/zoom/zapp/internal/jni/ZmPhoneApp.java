/*
 * Registers the phone-app SDK with native code for the module's lifetime, and forwards JavaScript
 * SDK events and API results to the web side through native calls. initialize() sets up the
 * ZappPhoneAppNativeCall handler and registers before base initialization; unInitialize() runs
 * base teardown first and then unregisters.
 */
package us.zoom.zapp.internal.jni;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.proguard.ZappJniModule;
import us.zoom.proguard.Logger;
import us.zoom.proguard.StringUtils;
import us.zoom.zapp.internal.jni.phoneapp.ZappPhoneAppNativeCall;
import us.zoom.zapp.protos.ZappProtos;

public class ZmPhoneApp extends ZappJniModule {
    public static final String TAG = "ZmPhoneApp";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initialize() {
        if (isInitialized()) {
            return;
        }

        ZappPhoneAppNativeCall.getInstance().initialize();
        // The registration result is only logged; initialization continues either way.
        boolean registered = registerPhoneAppSdkImpl();
        Logger.d(TAG, "register res = " + registered, new Object[0]);

        super.initialize();
    }

    private native boolean registerPhoneAppSdkImpl();
    private native boolean unregisterPhoneAppSdkImpl();
    @Override
    public void unInitialize() {
        if (!isInitialized()) {
            return;
        }

        super.unInitialize();
        unregisterPhoneAppSdkImpl();
    }
    @Override
    public int featureFlag() {
        return 16;
    }

    private native void sendEventToWebImpl(@NonNull String channelName, int eventId, @NonNull String eventDataJson);

    private native void sendResultToWebImpl(@NonNull String jsReqId, @NonNull byte[] apiResultProtoBuf);

    /**
     * Skips empty event JSON; events are sent with an empty channel name.
     */
    public void sendJsEvent(int eventId, @NonNull String eventDataJson) {
        if (StringUtils.isEmpty(eventDataJson)) {
            return;
        }
        Logger.e(TAG, "sendJsEvent, eventName:" + eventId + ",eventDataJson:" + eventDataJson);
        sendEventToWebImpl("", eventId, eventDataJson);
    }

    /**
     * Nothing is sent for a null result or an empty request ID; otherwise the result protobuf is
     * serialized to bytes for native code.
     */
    public void sendJsResult(@NonNull String jsReqId, @Nullable ZappProtos.JsSdkApiResultProto apiResultProto) {
        if (apiResultProto == null || StringUtils.isEmpty(jsReqId)) {
            return;
        }
        Logger.e(TAG, "sendJsResult, jsReqId:" + jsReqId + ",proto:" + apiResultProto);
        sendResultToWebImpl(jsReqId, apiResultProto.toByteArray());
    }

}
