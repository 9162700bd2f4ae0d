/*
 * Keeps one lazily created, process-wide instance and passes its two queries straight to native
 * code: the current production studio user as a long handle, and whether production studio is
 * supported. Callers reach it through getInstance.
 */
package us.zoom.internal.jni.helper;

public class ZoomMeetingSDKProductionStudioHelper {
    private static volatile ZoomMeetingSDKProductionStudioHelper instance;

    private native long getCurrentProductionStudioUserImpl();

    private native boolean isSupportProductionStudioImpl();

    public static ZoomMeetingSDKProductionStudioHelper getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads. The inner null check stops two threads that both passed the outer check from
        // each creating an instance.
        if (instance == null) {
            synchronized (ZoomMeetingSDKProductionStudioHelper.class) {
                if (instance == null) {
                    instance = new ZoomMeetingSDKProductionStudioHelper();
                }
            }
        }
        return instance;
    }

    public long getCurrentProductionStudioUser() {
        return getCurrentProductionStudioUserImpl();
    }

    public boolean isSupportProductionStudio() {
        return isSupportProductionStudioImpl();
    }
}
