/*
 * Everything runs on the calling thread: loadImage decodes the whole file with BitmapFactory and
 * sets it at once. A Request built through with only collects the path and resource ids and passes
 * them to the singleton's loadImage in into. A path that is empty, not a local file or not
 * decodable counts as a failure and gets errorRes.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Shows images from local files in image views. A web URL is not fetched here: the view gets the
 * fallback picture instead.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the image at path (a file path or file: URI) in view. placeholderRes (-1 for none)
     * shows first; errorRes (-1 for none) replaces it when the file can't be read.
     */
    public void loadImage(@Nullable ImageView view, @Nullable String path, int placeholderRes, int errorRes) {
        if (view == null) {
            return;
        }
        // The placeholder is set before decoding, so it stays only when decoding fails and no
        // errorRes is given.
        if (placeholderRes != -1) {
            view.setImageResource(placeholderRes);
        }
        Bitmap bitmap = decode(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorRes != -1) {
            view.setImageResource(errorRes);
        }
    }

    /** Starts a request in the form load(path).placeholder(res).error(res).into(view). */
    public static Request with(Context context) {
        // The context is not kept; each call starts a new Request with no path and both resources
        // at -1.
        return new Request();
    }

    /** One image request; into shows it as loadImage does. */
    public static final class Request {
        private String path;
        private int placeholderRes = -1;
        private int errorRes = -1;

        public Request load(@Nullable String path) {
            this.path = path;
            return this;
        }

        public Request placeholder(int resId) {
            this.placeholderRes = resId;
            return this;
        }

        public Request error(int resId) {
            this.errorRes = resId;
            return this;
        }

        public void into(@Nullable ImageView view) {
            INSTANCE.loadImage(view, path, placeholderRes, errorRes);
        }
    }

    @Nullable
    private static Bitmap decode(@Nullable String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        // A file: URI is reduced to its path part; any other string is tried as a file path, so a
        // web URL fails the isFile check and returns null.
        String filePath = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        // decodeFile also returns null for a file that is not an image, and loadImage treats that
        // like a missing file.
        return BitmapFactory.decodeFile(filePath);
    }
}
