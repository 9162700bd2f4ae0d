package us.zoom.zapp.jni.common;

import us.zoom.proguard.Logger;
import us.zoom.zapp.protos.ZappProtos;

/** The app side of the native core's common web-app module: JS events for the running apps. */
public class CommonZapp implements ICommonZappService, ICommonZapp {
    private static final String TAG = "CommonZapp";

    /** Tells the app's page that it is shown again with a new running context. */
    public void triggerJsEventOnRunningContextChange(String appId) {
        Logger.i(TAG, "running context change: %s", appId);
        triggerJsEventOnRunningContextChangeImpl(appId);
    }

    @Override
    public void triggerJsEventOpenCloseApp(String appId, String webviewId, boolean isOpen) {
        triggerJsEventOpenCloseAppImpl(appId, webviewId, isOpen);
    }

    @Override
    public int verifyUrl(ZappProtos.ZappVerifyUrl param) {
        return verifyUrlImpl(param.toByteArray());
    }

    private native int verifyUrlImpl(byte[] param);

    private native void triggerJsEventOnRunningContextChangeImpl(String appId);

    private native void triggerJsEventOpenCloseAppImpl(String appId, String webviewId, boolean isOpen);
}
