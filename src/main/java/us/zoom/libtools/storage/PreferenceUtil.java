/*
 * Reads and writes values in one private SharedPreferences file, fetched from the app context on
 * every call. Before ZmBaseApplication has a context, reads return the given default and saves are
 * dropped.
 */
package us.zoom.libtools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import us.zoom.libtools.ZmBaseApplication;

/** The app's own settings kept on the device. */
public final class PreferenceUtil {
    private static final String FILE = "zm_preferences";

    private PreferenceUtil() {
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply() updates memory at once and writes to disk in the background, so a read right
            // after already sees the new value.
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static String readStringValue(String key, String defaultValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    private static SharedPreferences preferences() {
        Context context = ZmBaseApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
