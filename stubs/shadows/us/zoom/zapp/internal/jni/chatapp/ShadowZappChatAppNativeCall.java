// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zapp.internal.jni.chatapp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.zapp.internal.jni.NativeCallLog;

@Implements(ZappChatAppNativeCall.class)
public class ShadowZappChatAppNativeCall {
    public static final NativeCallLog LOG = new NativeCallLog();

    @Resetter
    public static void reset() {
        LOG.clear();
    }

    @Implementation
    protected void nativeInit() {
        LOG.add("nativeInit");
    }
}
