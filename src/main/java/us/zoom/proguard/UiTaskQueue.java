package us.zoom.proguard;

import android.os.Handler;
import android.os.Looper;

/** The UI tasks queued for one screen: each runs with that screen on the main thread. */
public class UiTaskQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiElement element;

    public UiTaskQueue(UiElement element) {
        this.element = element;
    }

    public void post(Task task) {
        handler.post(() -> task.run(element));
    }

    public interface Task {
        void run(UiElement element);
    }
}
