package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in: play-services-tasks' Continuation under a renamed package. Its callers implement it
 * under two method names, then and extractRegistrationId; each defaults to the other, so an
 * implementer overrides one and a real Task runs it through then.
 */
public interface TaskContinuation<T, R> extends Continuation<T, R> {
    @Override
    default R then(Task<T> task) throws Exception {
        return extractRegistrationId(task);
    }

    default R extractRegistrationId(Task<T> task) throws Exception {
        return then(task);
    }
}
