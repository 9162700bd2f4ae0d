// Stand-in for the Flutter webview plugin's Pigeon messages (host): the error wrapping that a reply
// carries instead of a result.
package webview;

import java.util.List;

import platform.PlatformMessages;

public final class WebViewMessages {
    private WebViewMessages() {
    }

    /** A reply for a failed call, as the platform plugin's (PlatformMessages.wrapError). */
    public static List<Object> wrapError(Throwable exception) {
        return PlatformMessages.wrapError(exception);
    }
}
