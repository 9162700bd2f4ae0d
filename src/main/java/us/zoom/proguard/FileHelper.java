/*
 * Tells whether a path names an existing regular file; null and directories give false.
 */
package us.zoom.proguard;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
