/*
 * A single callback with no arguments and no result, for work that needs the view's activity.
 */
package us.zoom.proguard;

/**
 * Work that a view built off the main thread queues until the view is handed to an activity
 * (ViewCacheManager.runOrQueueOnMain); on the main thread it runs at once.
 */
public interface AttachMainActivityCallback {
    void onAttachMainActivity();
}
