/*
 * Carries one call from a page as plain fields set once in the constructor: request id, web view
 * id, current URL, method name and message text. The static helpers parse a message into a
 * JSONObject and read its optional strings without throwing, so a request can be built from text
 * that may be malformed.
 */
package us.zoom.hybrid.safeweb.data;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from a page: {@code {"requestId":..., "method":"<api name>", "params":{...}}}. The
 * message handed on ({@link #getJsCallMsg()}) is the page's message with the web view's id added
 * under {@link #KEY_WEBVIEW_ID}.
 */
public class ZmJsRequest {
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_METHOD = "method";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_WEBVIEW_ID = "webViewId";

    @Nullable private final String requestId;
    @Nullable private final String webViewId;
    @Nullable private final String curUrl;
    @Nullable private final String methodName;
    @Nullable private final String jsCallMsg;

    public ZmJsRequest(@Nullable String requestId, @Nullable String webViewId, @Nullable String curUrl,
                       @Nullable String methodName, @Nullable String jsCallMsg) {
        this.requestId = requestId;
        this.webViewId = webViewId;
        this.curUrl = curUrl;
        this.methodName = methodName;
        this.jsCallMsg = jsCallMsg;
    }

    /** The message as a JSON object, or null if it is not one. */
    @Nullable
    public static JSONObject parseMessage(@Nullable String message) {
        if (message == null) {
            return null;
        }
        try {
            // Anything that is not a JSON object, such as an array or broken text, throws
            // JSONException here and becomes null.
            return new JSONObject(message);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The string under key, or null when it is missing or JSON null. */
    @Nullable
    public static String optString(@Nullable JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so optString's empty-string
        // default never comes back; other values come back as text, so {"requestId":7} gives "7".
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    @Nullable
    public String getWebViewId() {
        return webViewId;
    }

    @Nullable
    public String getCurUrl() {
        return curUrl;
    }

    @Nullable
    public String getCurrentUrl() {
        // Returns the same field as getCurUrl().
        return curUrl;
    }

    @Nullable
    public String getMethodName() {
        return methodName;
    }

    @Nullable
    public String getJsCallMsg() {
        return jsCallMsg;
    }

    @Nullable
    public String getJsCallMessage() {
        // Returns the same field as getJsCallMsg().
        return jsCallMsg;
    }
}
