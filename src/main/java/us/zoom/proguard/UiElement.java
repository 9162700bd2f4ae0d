package us.zoom.proguard;

/**
 * A screen a queued UI task runs on: the app's activities and fragments (ZMActivity, ZMFragment).
 */
public interface UiElement {
}
