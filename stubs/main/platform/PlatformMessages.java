// Stand-in for a Flutter plugin's Pigeon messages (host): the host API type and the error wrapping
// that a reply carries instead of a result.
package platform;

import android.util.Log;

import java.util.ArrayList;

public final class PlatformMessages {
    private PlatformMessages() {
    }

    /** The calls that Flutter makes on the platform. */
    public interface HostApi {
    }

    /** A reply for a failed call: [class name, message, cause and stack trace]. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        // Unlike Pigeon's, there is no FlutterError case using its code, message and details.
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.getClass().getSimpleName());
        errorList.add(exception.toString());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }
}
