/*
 * Thin wrapper that passes the file to FileScanUtils.scanFile; context may be null and is
 * forwarded as it is.
 */
package us.zoom.proguard;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

/** Announces downloaded files so the system's Downloads and file lists show them. */
public final class DownloadFileHelper {
    private DownloadFileHelper() {
    }

    public static void notifyFileAdded(@Nullable Context context, File file) {
        FileScanUtils.scanFile(context, file);
    }
}
