// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.jni.common;

import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.zapp.internal.jni.NativeCallLog;
import us.zoom.zapp.protos.ZappProtos;

/** The core's JS events to the running web apps: each is recorded. */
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
}
