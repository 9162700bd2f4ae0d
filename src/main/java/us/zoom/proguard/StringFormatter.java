/*
 * Builds messages from a pattern and its arguments; the fixed US locale keeps number formatting
 * the same whatever the device language is.
 */
package us.zoom.proguard;

import java.util.Arrays;
import java.util.Locale;

/**
 * Formats a message: a pattern with '%' by String.format (extra arguments are dropped), any other
 * pattern with the arguments appended as a list.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(String pattern, Object... args) {
        if (pattern != null && pattern.contains("%")) {
            return String.format(Locale.US, pattern, args);
        }
        // e.g. ("a", 1, 2) gives "a [1, 2]", and a null pattern comes out as the text "null".
        return args.length == 0 ? String.valueOf(pattern) : pattern + " " + Arrays.toString(args);
    }
}
