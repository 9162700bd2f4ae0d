// Stand-in for the Flutter firebase_core plugin (host): it answers its host API calls when their
// background work completes.
package firebase;

import com.google.android.gms.tasks.TaskCompletionSource;

public class CorePlugin implements CoreMessages.HostApi {
    /** Sends the task's result, or its failure, once it completes. */
    public static void forwardResult(TaskCompletionSource<Object> completion, CoreMessages.HostApi.ListReply result) {
        completion.getTask().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                result.success(task.getResult());
            } else {
                result.error(task.getException());
            }
        });
    }
}
