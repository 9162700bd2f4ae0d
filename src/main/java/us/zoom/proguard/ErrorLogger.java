/*
 * Funnels every reporting method into two log calls at error level: the throwable overloads reach
 * log(Throwable), and the message overloads reach reportMessage. Only logWarning logs at warning
 * level.
 */
package us.zoom.proguard;

/** Records unexpected errors in the log. */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        Logger.error(TAG, t, "unexpected error");
    }

    public static void reportThrowable(Throwable t) {
        log(t);
    }

    public static void reportException(Throwable t) {
        log(t);
    }

    public static void reportMessage(String message) {
        // The message goes in as a format argument rather than as the pattern itself, as in
        // logWarning.
        Logger.error(TAG, "unexpected error: %s", message);
    }

    public static void log(String message) {
        reportMessage(message);
    }

    /** Records a condition that is wrong but not fatal, such as a message with the wrong data. */
    public static void logWarning(String message) {
        Logger.w(TAG, "%s", message);
    }

    public static void report(String message) {
        reportMessage(message);
    }

    public static void report(Throwable t) {
        log(t);
    }

    /** Records an error condition described by a message (no throwable). */
    public static void logError(String message) {
        reportMessage(message);
    }
}
