/*
 * Static wrappers for android.util.Log at info, debug, warn and error, several under two or three
 * names each, that all format their message through one helper. The helper formats only when
 * arguments are given, so a plain message with a percent sign is logged as it is.
 */
package us.zoom.proguard;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's logging facade, written to android.util.Log. A message with arguments is a
 * String.format pattern.
 */
public class Logger {

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void log(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }

    public static void logError(String tag, Throwable t, String msg) {
        // msg is never formatted here; only a null becomes "null".
        Log.e(tag, String.valueOf(msg), t);
    }

    private static String format(String msg, Object... args) {
        // e.g. d("T", "50% done") logs "50% done" unchanged; a null msg logs "null".
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            // Locale.US keeps numbers the same on any device language, e.g. %.1f of 2.5 gives
            // "2.5", not "2,5".
            return String.format(Locale.US, msg, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not fit its arguments still logs both, e.g. ("id %d", "x") gives
            // "id %d [x]".
            return msg + " " + Arrays.toString(args);
        }
    }
}
