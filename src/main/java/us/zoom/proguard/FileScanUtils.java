/*
 * Hands one file's absolute path to MediaScannerConnection. The call returns at once.
 */
package us.zoom.proguard;

import android.content.Context;
import android.media.MediaScannerConnection;

import androidx.annotation.Nullable;

import java.io.File;

/** Asks the media scanner to index a saved file. */
public final class FileScanUtils {
    private FileScanUtils() {
    }

    public static void scanFile(@Nullable Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        // The MIME types and the callback are both null, so the scanner works out the type itself
        // and nobody is told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
    }
}
