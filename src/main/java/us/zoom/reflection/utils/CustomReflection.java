/*
 * Offers static queries for the GPU model and virtual-background support. Each one logs that it
 * was called and then hands off to a helper. @Keep stops AndroidX code shrinking from removing or
 * renaming the class.
 */
package us.zoom.reflection.utils;

import androidx.annotation.Keep;

import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.GpuInfoProvider;
import us.zoom.proguard.Logger;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ThreadUtils;
import us.zoom.proguard.VbSupportChecker;

@Keep
public class CustomReflection {
    private static final String TAG = "CustomReflection";

    public static String getGPUModel() {
        Logger.d(TAG, "[getGPUModel] is called");
        return StringUtils.safeString(GpuInfoProvider.getGpuModel());
    }

    public static boolean isDeviceSupportVB() {
        Logger.d(TAG, "[isDeviceSupportVB] is called");
        try {
            // The support check runs only on the main thread; any other thread logs an error and
            // gets false.
            if (!ThreadUtils.isMainThread()) {
                ErrorLogger.logError("isDeviceSupportVB must be called from the main thread");
                return false;
            }
            return VbSupportChecker.isSupported();
        } catch (Throwable throwable) {
            // Any throwable goes to the default uncaught-exception handler instead of propagating,
            // and the method then falls through to return false.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
        return false;
    }


}
