/*
 * Every overload ends in show(String, int), which needs the application context; without it, or
 * with a null text, nothing is shown. The resource overloads resolve the string first, and the
 * one-argument forms use the short duration.
 */
package us.zoom.proguard;

import android.content.Context;
import android.widget.Toast;

import us.zoom.libtools.ZmBaseApplication;

/** Shows short toasts with the app context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(int resId) {
        Context context = ZmBaseApplication.getAppContext();
        if (context != null) {
            // getString throws for an unknown resource id, so a bad id fails here instead of
            // quietly showing nothing.
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void show(int resId, int duration) {
        Context context = ZmBaseApplication.getAppContext();
        if (context != null) {
            show(context.getString(resId), duration);
        }
    }

    public static void showToast(int resId, int duration) {
        show(resId, duration);
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        Context context = ZmBaseApplication.getAppContext();
        if (context != null && text != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
