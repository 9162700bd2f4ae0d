// Stand-in for the app's native core (not available here), used by the tests and the start.
package com.belrozo.videobox.sip.server;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import us.zoom.zapp.internal.jni.NativeCallLog;

/** The native side of the Avaya call-service callbacks: each init gives a new non-zero handle. */
@Implements(IAvayaCallServiceListenerUI.class)
public class ShadowIAvayaCallServiceListenerUI {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static long lastHandle = 0x40;

    @Implementation
    protected long nativeInit() {
        long handle;
        synchronized (ShadowIAvayaCallServiceListenerUI.class) {
            handle = ++lastHandle;
        }
        LOG.add("nativeInit", handle);
        return handle;
    }
}
