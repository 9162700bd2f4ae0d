/*
 * Classifies files by MIME type and copies text to the clipboard. A content URI's type comes from
 * its provider through the ContentResolver, and a path's from its extension through MimeTypeMap.
 * isVideoFile adds a fixed extension list as a fallback, and both media-scan methods go through
 * FileScanUtils.scanFile.
 */
package us.zoom.libtools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.File;

import us.zoom.proguard.FileScanUtils;
import java.util.Locale;

/** Clipboard and content type helpers. */
public final class ZmMimeTypeUtils {
    /** File type of anything that is not a video. */
    public static final int FILE_TYPE_UNKNOWN = 0;
    /** File type of a video. */
    public static final int FILE_TYPE_VIDEO = 5;

    /** Video extensions known even where the system's extension table is empty. */
    private static final String[] VIDEO_EXTENSIONS = {
            "mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "mov", "avi", "ts", "mpg", "mpeg", "wmv", "flv"};

    private ZmMimeTypeUtils() {
    }

    /** The file type of a MIME type: FILE_TYPE_VIDEO for any video type, else FILE_TYPE_UNKNOWN. */
    public static int getFileType(@Nullable String mimeType) {
        // Lower-cased with Locale.ROOT, so "Video/MP4" counts as a video whatever the device
        // language.
        if (mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith("video/")) {
            return FILE_TYPE_VIDEO;
        }
        return FILE_TYPE_UNKNOWN;
    }

    /**
     * Whether the file is a video: a content URI by the type its provider reports, a file path by
     * its extension.
     */
    public static boolean isVideoFile(@Nullable String path, @Nullable Context context) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (path.startsWith("content://")) {
            // Without a context the provider cannot be asked, so a content URI then is not a
            // video.
            String type = context == null ? null : context.getContentResolver().getType(Uri.parse(path));
            return getFileType(type) == FILE_TYPE_VIDEO;
        }
        int dot = path.lastIndexOf('.');
        // The dot must lie after the last slash, so "/a.b/c" has no extension and is not a video.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return false;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        // MimeTypeMap is tried first; the list below catches extensions it does not know.
        if (getFileType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)) == FILE_TYPE_VIDEO) {
            return true;
        }
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /** Puts text on the clipboard; false when there is no context or no clipboard. */
    public static boolean copyText(@Nullable Context context, String text) {
        if (context == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // The clip has no label; its one item is the text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * The MIME type of a file path or content URI: a content URI's from its provider, a path's
     * from its extension (MimeTypeMap); null when unknown.
     */
    @Nullable
    public static String getMimeType(@Nullable Context context, @Nullable String pathOrUri) {
        if (pathOrUri == null || pathOrUri.isEmpty()) {
            return null;
        }
        // A content URI is told apart from a path before any file name is taken from it.
        if (pathOrUri.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
            return context == null ? null : context.getContentResolver().getType(Uri.parse(pathOrUri));
        }
        // Only the last path segment is searched for a dot, so "/x.dir/file" has no extension and
        // "a.tar.gz" gives "gz".
        String name = new File(pathOrUri).getName();
        int dot = name.lastIndexOf('.');
        // A name ending in a dot, such as "file.", has an empty extension and gives null.
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Announces a saved image or media file so the gallery shows it. */
    public static void notifyMediaFileAdded(@Nullable Context context, File file) {
        FileScanUtils.scanFile(context, file);
    }

    /** Announces a saved image so the gallery shows it. */
    public static void scanImageFile(@Nullable Context context, File file) {
        // Same call as notifyMediaFileAdded, so both behave the same.
        FileScanUtils.scanFile(context, file);
    }
}
