package m8;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: a Flutter plugin's generated messages helper; b wraps an error into a channel reply. */
public final class b_2 {
    private b_2() {
    }

    public static List<Object> b(Throwable error) {
        List<Object> reply = new ArrayList<>();
        reply.add(error.getClass().getSimpleName());
        reply.add(error.toString());
        reply.add("Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
        return reply;
    }
}
