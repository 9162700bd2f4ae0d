/*
 * Reports whether the device is a tablet by asking DensityUtil.isTablet, with either the app
 * context or the caller's; when that context is null the answer is false without asking.
 */
package us.zoom.libtools.utils;

import android.content.Context;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.DensityUtil;

/** The kind of device the app runs on. */
public final class ZmDeviceUtils {
    private ZmDeviceUtils() {
    }

    /** A tablet by its smallest screen width; false before the app has a context. */
    public static boolean isTabletNew() {
        Context context = ZmBaseApplication.getAppContext();
        return context != null && DensityUtil.isTablet(context);
    }

    /** A tablet by context's smallest screen width; false for a null context. */
    public static boolean isTabletNew(Context context) {
        return context != null && DensityUtil.isTablet(context);
    }
}
