// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.internal.jni.helper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import us.zoom.zapp.internal.jni.NativeCallLog;

/**
 * The native production-studio queries: they answer the values set here (no production-studio
 * user, 0, and not supported until set), and every call is recorded. Robolectric does not run a
 * resetter for this shadow: tests call {@link #reset()} themselves.
 */
@Implements(ZoomMeetingSDKProductionStudioHelper.class)
public class ShadowZoomMeetingSDKProductionStudioHelper {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static volatile long currentUser;
    private static volatile boolean supported;

    public static void reset() {
        LOG.clear();
        currentUser = 0;
        supported = false;
    }

    public static void setCurrentProductionStudioUser(long userId) {
        currentUser = userId;
    }

    public static void setSupportProductionStudio(boolean value) {
        supported = value;
    }

    @Implementation
    protected long getCurrentProductionStudioUserImpl() {
        LOG.add("getCurrentProductionStudioUserImpl");
        return currentUser;
    }

    @Implementation
    protected boolean isSupportProductionStudioImpl() {
        LOG.add("isSupportProductionStudioImpl");
        return supported;
    }
}
