package ic;

import com.google.android.gms.tasks.OnCompleteListener;

/** Stand-in: play-services-tasks' OnCompleteListener under an obfuscated name (see tasks.TaskCompleteListener). */
public interface d_2<T> extends OnCompleteListener<T> {
}
