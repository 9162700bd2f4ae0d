package us.zoom.proguard;

import java.util.Arrays;
import java.util.Locale;

/** Formats a message; arguments the pattern has no place for are appended. */
public final class StringFormatter2 {
    private StringFormatter2() {
    }

    public static String format(String pattern, Object... args) {
        if (pattern != null && pattern.contains("%")) {
            return String.format(Locale.US, pattern, args);
        }
        return args.length == 0 ? String.valueOf(pattern) : pattern + " " + Arrays.toString(args);
    }
}
