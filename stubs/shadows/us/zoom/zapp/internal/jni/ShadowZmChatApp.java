// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.internal.jni;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.proguard.ZappManager;
import us.zoom.zapp.protos.ZappProtos;

@Implements(ZmChatApp.class)
public class ShadowZmChatApp {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static boolean registered;

    public static synchronized boolean isRegistered() {
        return registered;
    }

    @Resetter
    public static synchronized void reset() {
        LOG.clear();
        registered = false;
    }

    /**
     * Takes the request (a serialized OpenChatAppContext) under a new id, which it returns, and
     * answers at once through the app's entry point (ZappManager.onAppContextReady): the chat app's
     * context with the request's target URL as home URL.
     */
    @Implementation
    protected String doGetOpenChatAppContextImpl(byte[] openChatAppContext) throws InvalidProtocolBufferException {
        LOG.add("doGetOpenChatAppContextImpl", openChatAppContext);
        ZappProtos.OpenChatAppContext request = ZappProtos.OpenChatAppContext.parseFrom(openChatAppContext);
        String reqId = UUID.randomUUID().toString();
        ZappManager.onAppContextReady(reqId, ZappProtos.ZappContext.newBuilder()
                .setAppId(request.getZoomappId()).setHomeUrl(request.getTargetUrl()).build().toByteArray());
        return reqId;
    }

    @Implementation
    protected boolean registerChatAppSdkImpl() {
        LOG.add("registerChatAppSdkImpl");
        synchronized (ShadowZmChatApp.class) {
            registered = true;
        }
        return true;
    }

    @Implementation
    protected boolean unregisterChatAppSdkImpl() {
        LOG.add("unregisterChatAppSdkImpl");
        synchronized (ShadowZmChatApp.class) {
            registered = false;
        }
        return true;
    }
}
