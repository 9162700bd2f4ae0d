// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zmsg.ptapp.callback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.zapp.internal.jni.NativeCallLog;

/**
 * The native side of the chat deep-link callbacks: each init succeeds with a new non-zero handle,
 * and both calls are recorded.
 */
@Implements(ZoomChatDeepLinkUI.class)
public class ShadowZoomChatDeepLinkUI {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static long lastHandle = 0x10;

    @Resetter
    public static void reset() {
        LOG.clear();
    }

    @Implementation
    protected long nativeInit() {
        long handle;
        synchronized (ShadowZoomChatDeepLinkUI.class) {
            handle = ++lastHandle;
        }
        LOG.add("nativeInit", handle);
        return handle;
    }

    @Implementation
    protected void nativeUninit(long nativeHandle) {
        LOG.add("nativeUninit", nativeHandle);
    }
}
