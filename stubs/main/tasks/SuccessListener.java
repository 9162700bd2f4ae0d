package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/** Stand-in: play-services-tasks' OnSuccessListener under a renamed package. */
public interface SuccessListener extends OnSuccessListener {
}
