/*
 * Collects text in one StringBuilder and returns it with toString; create and of both start a
 * builder, and append chains.
 */
package us.zoom.proguard;

/** Builds a log message from parts. */
public final class LogMessageBuilder {
    private final StringBuilder text;

    private LogMessageBuilder(String start) {
        // String.valueOf makes a null start the text "null" instead of throwing.
        text = new StringBuilder(String.valueOf(start));
    }

    public static LogMessageBuilder create(String start) {
        return new LogMessageBuilder(start);
    }

    /** The same as {@link #create(String)}. */
    public static LogMessageBuilder of(String start) {
        return create(start);
    }

    public LogMessageBuilder append(String part) {
        // StringBuilder appends a null part as "null".
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
