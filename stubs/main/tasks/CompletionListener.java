package tasks;

import com.google.android.gms.tasks.OnCompleteListener;

/** Stand-in: play-services-tasks' OnCompleteListener under a renamed package (see TaskCompleteListener). */
public interface CompletionListener extends OnCompleteListener {
}
