package us.zoom.proguard;

import android.content.Context;

/** Screen-size helpers. */
public class DensityUtil {

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    /** A tablet is a screen at least 600 dp wide in its smallest dimension. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    /** The display's height in pixels, in the current orientation. */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
