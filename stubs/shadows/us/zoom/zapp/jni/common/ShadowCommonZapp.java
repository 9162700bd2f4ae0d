// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.jni.common;

import android.net.Uri;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.proguard.ZappManager;
import us.zoom.videomeetings.R;
import us.zoom.zapp.internal.jni.NativeCallLog;
import us.zoom.zapp.protos.ZappProtos;

/**
 * The core's JS events to the running web apps and its URL checks: each is recorded. A context
 * request is taken under a new id and answered at once, plainly, through the app's entry point
 * (ZappManager.onAppContextReady): the requested app with its target URL as home URL, the launcher
 * with its page on the apps server.
 */
@Implements(CommonZapp.class)
public class ShadowCommonZapp {
    public static final NativeCallLog LOG = new NativeCallLog();

    @Resetter
    public static void reset() {
        LOG.clear();
    }

    /**
     * The core lets a page go to a URL on the host it shows now (0); any other host is sent to the
     * browser (1).
     */
    @Implementation
    protected int verifyUrlImpl(byte[] param) throws InvalidProtocolBufferException {
        ZappProtos.ZappVerifyUrl verify = ZappProtos.ZappVerifyUrl.parseFrom(param);
        LOG.add("verifyUrlImpl", verify.getCurrentAppId(), verify.getRedirectUrl());
        String host = Uri.parse(verify.getRedirectUrl()).getHost();
        return host != null && host.equals(Uri.parse(verify.getCurrentUrl()).getHost()) ? 0 : 1;
    }

    @Implementation
    protected void triggerJsEventOnRunningContextChangeImpl(String appId) {
        LOG.add("triggerJsEventOnRunningContextChangeImpl", appId);
    }

    @Implementation
    protected void triggerJsEventOpenCloseAppImpl(String appId, String webviewId, boolean isOpen) {
        LOG.add("triggerJsEventOpenCloseAppImpl", appId, webviewId, isOpen);
    }

    @Implementation
    protected String getZappLauncherContextImpl(int type) {
        String reqId = UUID.randomUUID().toString();
        LOG.add("getZappLauncherContextImpl", type, reqId);
        String homeUrl = RuntimeEnvironment.getApplication().getString(R.string.zm_zapp_app_url, LAUNCHER_APP_ID);
        ZappManager.onAppContextReady(reqId, ZappProtos.ZappContext.newBuilder()
                .setAppId(LAUNCHER_APP_ID).setHomeUrl(homeUrl).build().toByteArray());
        return reqId;
    }

    /** Recorded with the request's bytes (a ZappOpenAppParam) and its id. */
    @Implementation
    protected String getOpenAppContextImpl(byte[] param) throws InvalidProtocolBufferException {
        ZappProtos.ZappOpenAppParam open = ZappProtos.ZappOpenAppParam.parseFrom(param);
        String reqId = UUID.randomUUID().toString();
        LOG.add("getOpenAppContextImpl", param, reqId);
        ZappManager.onAppContextReady(reqId, ZappProtos.ZappContext.newBuilder()
                .setAppId(open.getAppId()).setHomeUrl(open.getTargetUrl()).build().toByteArray());
        return reqId;
    }

    private static final String LAUNCHER_APP_ID = "launcher";
}
