/*
 * Splits paths on '/' as strings, without touching the disk. Both getters first drop trailing
 * slashes through trimEndSeparator, so "/a/b/" behaves like "/a/b".
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

/** Path helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The path without its last part ("/a/b/c.jpg" gives "/a/b"); "" when there is no parent. */
    public static String getParentPath(@Nullable String path) {
        if (path == null) {
            return "";
        }
        String trimmed = trimEndSeparator(path);
        int slash = trimmed.lastIndexOf('/');
        // Examples: "/a" and "/" both give "/", and a bare name such as "c.jpg" gives "".
        return slash <= 0 ? (slash == 0 ? "/" : "") : trimmed.substring(0, slash);
    }

    /** The last part of the path ("/a/b" gives "b"); "" for null. */
    public static String getFileName(@Nullable String path) {
        if (path == null) {
            return "";
        }
        String trimmed = trimEndSeparator(path);
        // A name with no slash is returned whole, and "/" gives "".
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    private static String trimEndSeparator(String path) {
        int end = path.length();
        // end stops at 1, so a lone "/" stays as the root instead of becoming empty.
        while (end > 1 && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(0, end);
    }
}
