// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(ZmPhoneApp.class)
public class ShadowZmPhoneApp {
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

    @Implementation
    protected boolean registerPhoneAppSdkImpl() {
        LOG.add("registerPhoneAppSdkImpl");
        synchronized (ShadowZmPhoneApp.class) {
            registered = true;
        }
        return true;
    }

    @Implementation
    protected boolean unregisterPhoneAppSdkImpl() {
        LOG.add("unregisterPhoneAppSdkImpl");
        synchronized (ShadowZmPhoneApp.class) {
            registered = false;
        }
        return true;
    }

    @Implementation
    protected void sendEventToWebImpl(String channelName, int eventId, String eventDataJson) {
        LOG.add("sendEventToWebImpl", channelName, eventId, eventDataJson);
    }

    /** The proto bytes are kept (copied) and can be read back with lastArgs("sendResultToWebImpl"). */
    @Implementation
    protected void sendResultToWebImpl(String jsReqId, byte[] apiResultProtoBuf) {
        LOG.add("sendResultToWebImpl", jsReqId, apiResultProtoBuf);
    }
}
