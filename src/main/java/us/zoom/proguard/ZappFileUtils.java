/*
 * Gives web-app downloads a root folder, and checks file names before they are used under it.
 */
package us.zoom.proguard;

import android.content.Context;

import java.io.File;

public final class ZappFileUtils {
    private ZappFileUtils() {
    }

    /**
     * The folder web apps download into: in the app's external files when asked and available,
     * else in its private files. With create, the folder is made when missing.
     */
    public static String getRootDownloadDir(Context context, boolean external, boolean create) {
        // getExternalFilesDir can return null when shared storage is unavailable. The base then
        // falls back to the private files folder, giving a path such as files/downloads.
        File base = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : context.getFilesDir(), "downloads");
        // The method returns null only when create is set and making the folder fails. Without
        // create, the path comes back whether or not the folder exists.
        if (create && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }

    /** A plain file name: not empty, no folder parts, no characters file systems reject. */
    public static boolean isValidFileName(String name) {
        // For example, "report.pdf" passes, while " ", ".." and "a/b" fail.
        return name != null && !name.trim().isEmpty() && !name.equals(".") && !name.equals("..")
                && !name.matches(".*[\\\\/:*?\"<>|\\x00].*");
    }
}
