// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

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

    /** Returns a context string built from the input: its byte count. */
    @Implementation
    protected String doGetOpenChatAppContextImpl(byte[] openChatAppContext) {
        LOG.add("doGetOpenChatAppContextImpl", openChatAppContext);
        return openChatAppContext == null ? "" : "openChatAppContext[" + openChatAppContext.length + "]";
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
