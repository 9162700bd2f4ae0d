/*
 * Converts dp to pixels and reads screen metrics. dip2px uses the given context's resources, while
 * toPx uses the system resources, and the two can differ when a context overrides its
 * configuration.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.res.Resources;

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

    /** dp in pixels on context's screen, rounded. */
    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** dp in pixels on the device's screen, rounded. */
    public static int toPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
