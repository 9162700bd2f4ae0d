/*
 * Holds only the Task interface, whose run is given the UiElement the task was queued for.
 */
package us.zoom.proguard;

/** The UI tasks queued for a screen. */
public class UiTaskQueue {
    /** A UI task; it runs with the screen it was queued for. */
    public interface Task {
        void run(UiElement element);
    }
}
