/*
 * One helper that appends String.valueOf of a throwable to a log builder and returns the built
 * text; a null throwable appends "null".
 */
package us.zoom.proguard;

/** Builds log lines that describe an exception. */
public final class ZmExceptionUtils {
    private ZmExceptionUtils() {
    }

    /** The builder's text followed by the exception's class and message. */
    public static String appendException(Throwable e, LogMessageBuilder builder) {
        return builder.append(String.valueOf(e)).toString();
    }
}
