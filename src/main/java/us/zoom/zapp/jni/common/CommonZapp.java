/*
 * Wraps native methods behind the two service interfaces and turns protobuf parameters into bytes
 * before each call. Both context requests go through waitFor. The native call returns a request
 * id, and a non-empty id registers the asking view model with the owning ZappManager. An empty id
 * ends the request with only a warning, so that view model never gets a context.
 */
package us.zoom.zapp.jni.common;

import androidx.annotation.NonNull;

import us.zoom.proguard.Logger;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZappManager;
import us.zoom.proguard.ZappViewModelBase;
import us.zoom.zapp.protos.ZappProtos;

/**
 * The app side of the native core's common web-app module: JS events for the running apps, URL
 * checks, and requests for an app's context. The core answers a context request later, under the id
 * it returns, through ZappManager.onAppContextReady; the asking view model waits in the owner's
 * pending screens until then.
 */
public class CommonZapp implements ICommonZappService, ICommonZapp {
    private static final String TAG = "CommonZapp";

    @NonNull
    private final ZappManager owner;

    public CommonZapp(@NonNull ZappManager owner) {
        this.owner = owner;
    }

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
        // Serialized because the native side takes the raw message bytes; its result is returned
        // unchanged.
        return verifyUrlImpl(param.toByteArray());
    }

    /**
     * Asks for the context of the launcher app (type 1 inside a meeting's persistent chat, else 0);
     * it arrives in the view model's context live data.
     */
    public void getZappLauncherContext(int type, @NonNull ZappViewModelBase viewModel) {
        // type goes to the core as given; nothing here checks its range.
        waitFor(getZappLauncherContextImpl(type), viewModel);
    }

    /** Asks for the context of the app that param opens; it arrives in the view model's context live data. */
    public void getOpenAppContext(@NonNull ZappProtos.ZappOpenAppParam param, @NonNull ZappViewModelBase viewModel) {
        waitFor(getOpenAppContextImpl(param.toByteArray()), viewModel);
    }

    private void waitFor(String reqId, ZappViewModelBase viewModel) {
        // Registering an empty id would leave the view model waiting on an answer that no response
        // carries.
        if (StringUtils.isEmpty(reqId)) {
            Logger.w(TAG, "the core took no context request");
            return;
        }
        // Keyed by the request id, so only the answer carrying that id reaches this view model.
        owner.addPendingCallbackUI(reqId, viewModel);
    }

    /**
     * These need the native library loaded first; otherwise they throw UnsatisfiedLinkError.
     */
    private native int verifyUrlImpl(byte[] param);

    private native void triggerJsEventOnRunningContextChangeImpl(String appId);

    private native void triggerJsEventOpenCloseAppImpl(String appId, String webviewId, boolean isOpen);

    /** Returns the request's id, or "" when the core can't take it. */
    private native String getZappLauncherContextImpl(int type);

    /** param is a serialized ZappOpenAppParam; returns the request's id, or "". */
    private native String getOpenAppContextImpl(byte[] param);
}
