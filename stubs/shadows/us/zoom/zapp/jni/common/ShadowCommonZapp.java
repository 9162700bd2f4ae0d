// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.jni.common;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.zapp.internal.jni.NativeCallLog;

/** The core's JS events to the running web apps: each is recorded. */
@Implements(CommonZapp.class)
public class ShadowCommonZapp {
    public static final NativeCallLog LOG = new NativeCallLog();

    @Resetter
    public static void reset() {
        LOG.clear();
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
