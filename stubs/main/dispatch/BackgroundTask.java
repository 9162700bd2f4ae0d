// Stand-in for the Flutter Firebase plugins' background work (host): run on the plugins' thread
// pool, it completes the call's task. With no native Firebase here, index 24 (the core plugin's
// initialisation) finds no Firebase apps.
package dispatch;

import java.util.ArrayList;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class BackgroundTask implements Runnable {
    private final int index;
    private final Object owner;
    private final TaskCompletionSource<Object> completion;

    public BackgroundTask(int index, Object owner, TaskCompletionSource<Object> completion) {
        this.index = index;
        this.owner = owner;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            if (index == 24) {
                completion.setResult(new ArrayList<>());
            } else {
                completion.setException(new UnsupportedOperationException("No background work " + index + " for " + owner));
            }
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
