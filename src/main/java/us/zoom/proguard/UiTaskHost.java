/*
 * onUiTask overwrites both fields on every call, so only the latest task and element remain, even
 * when they are null.
 */
package us.zoom.proguard;

/** A host of named UI tasks: it keeps the last task run and the screen it ran on. */
public class UiTaskHost {
    public String lastTask;
    public UiElement lastElement;

    public static void onUiTask(UiTaskHost host, String task, UiElement element) {
        host.lastTask = task;
        host.lastElement = element;
    }
}
