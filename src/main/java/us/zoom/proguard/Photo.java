/*
 * Holds one media entry from the photo picker as fixed values set in the constructor. The class
 * only has getters, so a Photo never changes after it is built.
 */
package us.zoom.proguard;

/** One picture or video found on the device, as the photo picker lists it. */
public class Photo {
    /**
     * The constructor takes its values in order id, bucketId, path, size, dateModified, mimeType,
     * duration. Both size and dateModified are longs, so swapping them would still compile.
     */
    private final int id;
    private final String bucketId;
    private final String path;
    private final long size;
    private final long dateModified;
    private final String mimeType;
    private final long duration;

    public Photo(int id, String bucketId, String path, long size, long dateModified, String mimeType,
            long duration) {
        this.id = id;
        this.bucketId = bucketId;
        this.path = path;
        this.size = size;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }
}
