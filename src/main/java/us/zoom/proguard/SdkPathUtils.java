/*
 * Builds the snapshot sub-folder name that SDK mode uses.
 */
package us.zoom.proguard;

import java.io.File;

/** Folders the meeting SDK mode keeps its files in. */
public final class SdkPathUtils {
    private SdkPathUtils() {
    }

    /** The sub-folder for snapshot exports in SDK mode, with its leading separator ("/snapshot"). */
    public static String getSnapshotSubDir() {
        // The result starts with the separator, so add it to a base path that has no trailing
        // separator. For example, a base of files gives files/snapshot.
        return File.separator + "snapshot";
    }
}
