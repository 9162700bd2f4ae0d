// Stand-in for the Flutter webview plugin's Pigeon messages (host): the error wrapping that a reply
// carries instead of a result.
package webview;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class WebViewMessages {
    private WebViewMessages() {
    }

    /** A reply for a failed call: [message, class name, cause and stack trace]. */
    public static List<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }
}
