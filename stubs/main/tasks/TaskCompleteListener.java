package tasks;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Stand-in for play-services-tasks' completion listener under a renamed package: it is the real
 * OnCompleteListener, so a real Task calls it (CompletionListener and ic.d_2 are the same type).
 */
public interface TaskCompleteListener<T> extends OnCompleteListener<T> {
}
