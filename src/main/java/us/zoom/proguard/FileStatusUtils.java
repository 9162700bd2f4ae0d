/*
 * Checks that a path names a regular file the app may read; directories give false, and path must
 * not be null.
 */
package us.zoom.proguard;

import java.io.File;

public final class FileStatusUtils {
    private FileStatusUtils() {
    }

    /** Whether the file is there and can be read. */
    public static boolean checkFileStatus(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
