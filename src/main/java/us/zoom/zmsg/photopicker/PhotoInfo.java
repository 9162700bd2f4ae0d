/*
 * Holds one picked media item (its file path, whether the original image is wanted, a size and an
 * optional MIME type) and carries it between components as a Parcelable or through Java
 * serialization. The Parcel constructor, readFromParcel and writeToParcel share one field order.
 * isVideo prefers the stored MIME type and falls back to the path when none is set.
 */
package us.zoom.zmsg.photopicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.proguard.AppContextHolder;

public class PhotoInfo implements Parcelable, Serializable {
    public static final long MAX_PHOTO_SIZE = 8388608L;
    /**
     * Rebuilds each instance through the Parcel constructor, so the read order there decides what
     * comes back.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    private String path;
    private boolean useOriginalImage;
    private long photoSize;
    private String mimeType;

    /**
     * Reads the path, the flag byte (non-zero means true), the size and the MIME type in exactly
     * the order writeToParcel writes them; changing one side without the other shifts every later
     * field.
     */
    public PhotoInfo(Parcel source) {
        this.path = source.readString();
        this.useOriginalImage = source.readByte() != 0;
        this.photoSize = source.readLong();
        this.mimeType = source.readString();
    }

    /**
     * mimeType stays null here and in the shorter constructors, so isVideo decides from the path
     * until setMimeType is called; the one- and two-argument forms also leave photoSize at 0.
     */
    public PhotoInfo(String path, boolean useOriginalImage, long photoSize) {
        this.path = path;
        this.useOriginalImage = useOriginalImage;
        this.photoSize = photoSize;
    }

    public PhotoInfo(String path, boolean useOriginalImage) {
        this.path = path;
        this.useOriginalImage = useOriginalImage;
    }

    public PhotoInfo(String path) {
        this.path = path;
    }

    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return this.path;
    }

    public long getPhotoSize() {
        return photoSize;
    }

    public boolean isUseOriginalImage() {
        return this.useOriginalImage;
    }

    public boolean isVideo() {
        // A null or empty MIME type makes detection use the file path and the application context
        // instead.
        if (TextUtils.isEmpty(mimeType)) {
            return ZmMimeTypeUtils.isVideoFile(path, AppContextHolder.getAppContext());
        } else {
            int sessionType = ZmMimeTypeUtils.getFileType(mimeType);
            return sessionType == ZmMimeTypeUtils.FILE_TYPE_VIDEO;
        }
    }

    /**
     * Overwrites all four fields in place and must keep writeToParcel's order, as the Parcel
     * constructor does.
     */
    public void readFromParcel(Parcel source) {
        this.path = source.readString();
        this.useOriginalImage = source.readByte() != 0;
        this.photoSize = source.readLong();
        this.mimeType = source.readString();
    }

    public void setMimeType(String type) {
        this.mimeType = type;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }

    public void setUseOriginalImage(boolean useOriginalImage) {
        this.useOriginalImage = useOriginalImage;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeByte((byte) (this.useOriginalImage ? 1 : 0));
        dest.writeLong(this.photoSize);
        dest.writeString(this.mimeType);
    }
}
