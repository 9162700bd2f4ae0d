/*
 * Describes one file attached to an outgoing message: a fixed location, type, size and frame size,
 * plus an orientation and video options that can change. setOptions copies the options'
 * orientation into the file. at() makes a copy at a new location that keeps both.
 */
package us.zoom.proguard;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A file, image or video of a message being sent: where it is (a file path or a content URI), its
 * MIME type and size when known, and for a video its frame size, orientation and sending options.
 */
public class MediaFile {
    @NonNull
    private final String path;
    @Nullable
    private final String mimeType;
    private final long size;
    private final int width;
    private final int height;
    /**
     * Stays undefined until setOrientation or setOptions sets it.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    @Nullable
    private VideoOptions options;

    public MediaFile(@NonNull String path) {
        // Only the path is known: no MIME type, size 0 and a 0x0 frame.
        this(path, null, 0, 0, 0);
    }

    public MediaFile(@NonNull String path, @Nullable String mimeType, long size, int width, int height) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A {@link Configuration} ORIENTATION_ value. */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Nullable
    public VideoOptions getOptions() {
        return options;
    }

    /** Sets the video's sending options, and its orientation from them. */
    public void setOptions(@NonNull VideoOptions options) {
        this.options = options;
        // Overwrites any orientation set before; a later setOrientation can change it again.
        this.orientation = options.getOrientation();
    }

    /** This file at another place, with its orientation and options. */
    @NonNull
    MediaFile at(@NonNull String path, @Nullable String mimeType, long size, int width, int height) {
        MediaFile moved = new MediaFile(path, mimeType, size, width, height);
        moved.orientation = orientation;
        // The same options object, not a copy, so a change to it shows in both files.
        moved.options = options;
        return moved;
    }

    @NonNull
    @Override
    public String toString() {
        // e.g. "MediaFile{/a.mp4, video/mp4, 1024 B, 640x480}"; an unknown MIME type prints as
        // null.
        return "MediaFile{" + path + ", " + mimeType + ", " + size + " B, " + width + "x" + height + "}";
    }
}
