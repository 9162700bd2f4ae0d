/*
 * handleJsCall parses a message and picks a value for its method name. It posts that value, with
 * the web view id, to the AppLiveData kept for that name. The live data for a name is made once
 * and then reused, so getEvent and getTypedEvent return the same object whether they are called
 * before or after a call arrives. Names it does not recognise, and messages it cannot parse, are
 * answered as not handled.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.zapp.onzoom.common.ZEJsApiRegister;

/**
 * Turns an events page's JS calls into one event per API name, tagged with the calling web view's
 * id (observe with {@link WebViewIdObserver}). Values: CLOSE_WINDOW the params object,
 * CALL_NATIVE_RELOAD_URL the URL, JUMP_TO_SIGN_IN a SignInResult, JUMP_TO_SIGN_IN_MULT_PARAMS a
 * SignInJsModel.MultiParams, CALL_NATIVE_JOIN_ZE_MEETING_MULT_PARAMS the close flag,
 * SET_HYBRID_HEADER the params object.
 */
public class JsApiViewModel extends ViewModel implements JsMessageHandler {
    /**
     * One live data per API name, created on first use by either getter or by handleJsCall.
     */
    private final Map<String, AppLiveData<?>> events = new HashMap<>();

    @NonNull
    public AppLiveData<WebViewIdObserver.Event<Object>> getEvent(@NonNull String apiName) {
        return getTypedEvent(apiName, Object.class);
    }

    /**
     * Nothing checks type at run time, so a caller must ask for the type that handleJsCall posts
     * for that name, or the observer fails when it reads the value.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public <T> AppLiveData<WebViewIdObserver.Event<T>> getTypedEvent(@NonNull String apiName, @NonNull Class<T> type) {
        AppLiveData<?> event = events.get(apiName);
        if (event == null) {
            event = new AppLiveData<WebViewIdObserver.Event<T>>();
            events.put(apiName, event);
        }
        return (AppLiveData<WebViewIdObserver.Event<T>>) event;
    }

    @NonNull
    @Override
    public JsResponse handleJsCall(String url, String message) {
        JSONObject json = ZmJsRequest.parseMessage(message);
        String method = ZmJsRequest.optString(json, ZmJsRequest.KEY_METHOD);
        // A message without JSON or without a method name is not handled.
        if (json == null || method == null) {
            return JsResponse.notHandled();
        }
        JSONObject params = json.optJSONObject(ZmJsRequest.KEY_PARAMS);
        // Missing params become an empty object, so each case below reads from params without a
        // null check; a reload call with no params then has no url.
        if (params == null) {
            params = new JSONObject();
        }
        Object value;
        switch (method) {
            case ZEJsApiRegister.CLOSE_WINDOW:
            case ZEJsApiRegister.SET_HYBRID_HEADER:
                value = params;
                break;
            case ZEJsApiRegister.CALL_NATIVE_RELOAD_URL:
                value = ZmJsRequest.optString(params, "url");
                break;
            case ZEJsApiRegister.JUMP_TO_SIGN_IN:
                value = SignInJsModel.parseSignInResult(params);
                break;
            case ZEJsApiRegister.JUMP_TO_SIGN_IN_MULT_PARAMS:
                value = SignInJsModel.MultiParams.parse(params);
                break;
            case ZEJsApiRegister.CALL_NATIVE_JOIN_ZE_MEETING_MULT_PARAMS:
                // closeFlag defaults to 0 and is boxed, so this case always posts a value.
                value = params.optInt("closeFlag", 0);
                break;
            default:
                value = null;
        }
        // Unknown methods, and calls whose value comes out null, such as a reload with no url,
        // post nothing.
        if (value == null) {
            return JsResponse.notHandled();
        }
        String webViewId = ZmJsRequest.optString(json, ZmJsRequest.KEY_WEBVIEW_ID);
        // getEvent shares the map with getTypedEvent, so observers of the typed live data for this
        // name receive the same Event.
        getEvent(method).setValue(new WebViewIdObserver.Event<>(webViewId, value));
        return new JsResponse.JsResponseBuilder().setCode(JsResponse.CODE_OK).build();
    }
}
