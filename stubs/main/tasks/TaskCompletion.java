package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in: play-services-tasks' TaskCompletionSource under a renamed package; it is the real one. */
public class TaskCompletion<T> extends TaskCompletionSource<T> {
}
