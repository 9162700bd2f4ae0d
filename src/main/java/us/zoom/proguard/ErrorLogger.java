package us.zoom.proguard;

/** Records unexpected errors in the log. */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        Logger.error(TAG, t, "unexpected error");
    }
}
