/*
 * Turns a page's bridge messages into requests for a sinker and sends the sinker's answer back
 * into the same web view. A message is parsed, tagged with the web view's id and wrapped with its
 * request id, URL and method before it is sunk. A response without a result is rebuilt into a
 * small encoded JSON answer. The client is built once through its Builder and holds its fragment
 * only weakly.
 */
package us.zoom.hybrid.safeweb;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.proguard.JsResponse;
import us.zoom.proguard.JsResultEncoder;
import us.zoom.proguard.JsSinker;
import us.zoom.proguard.Logger;

/**
 * Carries a page's calls to its sinker and the answers back. The answer is
 * {@code {"jsCallId":<requestId>, "returnCode":<code>}} unless the sinker set a result, and reaches
 * the page as {@code window.nativeBridgeCallback("<that JSON>")}.
 */
public class ZmJsClient {
    /** The page's function that receives every answer and notification, as one JSON string. */
    public static final String JS_CALLBACK = "nativeBridgeCallback";
    private static final String TAG = "ZmJsClient";

    @Nullable
    private final JsSinker jsSinker;
    /**
     * Weak so the client does not keep a closed screen alive. hasFragment records whether one was
     * given, since a null reference alone cannot tell a cleared fragment from an absent one.
     */
    private final WeakReference<Fragment> fragment;
    private final boolean hasFragment;
    private final boolean loggedIn;

    private ZmJsClient(Builder builder) {
        jsSinker = builder.jsSinker;
        fragment = new WeakReference<>(builder.fragment);
        hasFragment = builder.fragment != null;
        loggedIn = builder.loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Hands one message of the page in webView to the sinker and answers the page. Messages that
     * are not JSON, and messages after the client's fragment has gone, are dropped. Main thread.
     */
    public void onJsMessage(@NonNull ZmSafeWebView webView, @NonNull String message) {
        Fragment host = fragment.get();
        JSONObject json = ZmJsRequest.parseMessage(message);
        // With no fragment set, only the sinker and the JSON are checked; with one, it must still
        // exist and be added to its activity.
        if (jsSinker == null || json == null || (hasFragment && (host == null || !host.isAdded()))) {
            Logger.info(TAG, "dropped js message");
            return;
        }
        String requestId = ZmJsRequest.optString(json, ZmJsRequest.KEY_REQUEST_ID);
        try {
            // The sinker sees the web view's id both in the request and inside the JSON payload;
            // if it cannot be added, the message is dropped unanswered.
            json.put(ZmJsRequest.KEY_WEBVIEW_ID, webView.getWebViewId());
        } catch (JSONException e) {
            return;
        }
        ZmJsRequest request = new ZmJsRequest(requestId, webView.getWebViewId(), webView.getUrl(),
                ZmJsRequest.optString(json, ZmJsRequest.KEY_METHOD), json.toString());
        JsResponse response = jsSinker.sinkJs(request);
        // A null response leaves the page without any answer to this call.
        if (response == null) {
            return;
        }
        if (response.getResult() == null) {
            try {
                JSONObject answer = new JSONObject();
                // A message without a request id is still answered, with jsCallId set to an empty
                // string.
                answer.put("jsCallId", requestId == null ? "" : requestId);
                answer.put("returnCode", response.getCode());
                // The rebuilt response keeps the sinker's code and carries the encoded answer as
                // its result, without which sendToJs would send nothing.
                response = new JsResponse.JsResponseBuilder().setCode(response.getCode())
                        .setResult(JsResultEncoder.INSTANCE.encode(answer.toString())).build();
            } catch (JSONException e) {
                return;
            }
        }
        sendToJs(webView, response);
    }

    /** Calls the page's {@link #JS_CALLBACK} with the response's encoded result; nothing without one. */
    public void sendToJs(@Nullable WebView webView, @Nullable JsResponse response) {
        if (webView == null || response == null || response.getResult() == null) {
            return;
        }
        // The result text goes verbatim between the parentheses, so it must already be a valid
        // JavaScript argument. The leading check skips the call when the page defines no such
        // function.
        webView.evaluateJavascript("window." + JS_CALLBACK + " && window." + JS_CALLBACK + "("
                + response.getResult() + ")", null);
    }

    public static class Builder {
        @Nullable private JsSinker jsSinker;
        @Nullable private Fragment fragment;
        private boolean loggedIn;

        public Builder setJsSinker(@Nullable JsSinker jsSinker) {
            this.jsSinker = jsSinker;
            return this;
        }

        /** The page's fragment: once it is no longer added, the page's messages are dropped. */
        public Builder setFragment(@Nullable Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /** Whether the user is signed in when the client is built. */
        public Builder setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
            return this;
        }

        public ZmJsClient build() {
            return new ZmJsClient(this);
        }
    }
}
