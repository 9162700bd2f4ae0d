/*
 * Groups photos under one album name and optional bucket id. It keeps the photos in insertion
 * order and gives callers a read-only view.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An album of the photo picker: a folder's photos, or all of them. */
public class PhotoBucket {
    private String bucketId;
    private String name;
    private final List<Photo> photos = new ArrayList<>();

    /**
     * This constructor leaves name and bucketId null until their setters run.
     */
    public PhotoBucket() {
    }

    public PhotoBucket(String name) {
        this.name = name;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addPhoto(Photo photo) {
        // There is no duplicate check, so adding the same photo twice lists it twice and counts it
        // twice.
        photos.add(photo);
    }

    public List<Photo> getPhotos() {
        // The view is live: later addPhoto calls show through it, and trying to change it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(photos);
    }

    public int getPhotoCount() {
        return photos.size();
    }
}
