/*
 * Null-tolerant string helpers: several names delegate to one equality check or to one
 * null-to-empty conversion, and convertIndex maps a code-point count to a UTF-16 index.
 */
package us.zoom.proguard;

/** Null-safe string checks. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyOrNull(CharSequence s) {
        return isEmpty(s);
    }

    /**
     * Exact comparison: null equals only null, so null and "" differ here, unlike in isEqual.
     */
    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** isSameString under the name the message list calls it. */
    public static boolean areEqual(String a, String b) {
        return isSameString(a, b);
    }

    /** isSameString under the name the message list calls it (a file action's session against the list's). */
    public static boolean matches(String a, String b) {
        return isSameString(a, b);
    }

    /** Equal texts, a null and an empty one counting as equal. */
    public static boolean isEqual(String a, String b) {
        return nullToEmpty(a).equals(nullToEmpty(b));
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    /**
     * The string index of the codePoints-th code point of s (a search highlight counts code points),
     * e.g. 3 in "a😀b" for 2. Past the end it gives s's length.
     */
    public static int convertIndex(String s, int codePoints) {
        if (s == null || codePoints <= 0) {
            return 0;
        }
        // The count is clamped to the string's code points first, because offsetByCodePoints
        // throws when asked to step past the end; each surrogate pair moves the index forward by
        // two.
        return s.offsetByCodePoints(0, Math.min(codePoints, s.codePointCount(0, s.length())));
    }
}
