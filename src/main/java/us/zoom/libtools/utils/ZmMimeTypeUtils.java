package us.zoom.libtools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Locale;

/** Clipboard and content type helpers. */
public final class ZmMimeTypeUtils {
    private ZmMimeTypeUtils() {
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
        if (pathOrUri.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
            return context == null ? null : context.getContentResolver().getType(Uri.parse(pathOrUri));
        }
        String name = new File(pathOrUri).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
