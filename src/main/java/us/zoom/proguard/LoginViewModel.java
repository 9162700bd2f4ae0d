/*
 * Handles a sign-in page's JS messages and turns each recognised method into a value on one of
 * three AppLiveData fields, which the screen observes for sign-in, title and close. handleJsCall
 * reads the method and the params object from the message and sets the one event that matches. It
 * then answers handled with no result; any other method is answered not handled.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.module.data.model.ZmLoginCustomiedModel;
import us.zoom.zapp.onzoom.common.ZEJsApiRegister;

/**
 * Turns a sign-in page's JS calls into events: JUMP_TO_SIGN_IN and JUMP_TO_SIGN_IN_MULT_PARAMS a
 * sign-in, SET_TITLE the page's title, CLOSE_WINDOW a close.
 */
public class LoginViewModel extends ViewModel implements JsMessageHandler {
    private final AppLiveData<ZmLoginCustomiedModel.SignInResult> signInEvent = new AppLiveData<>();
    private final AppLiveData<String> titleEvent = new AppLiveData<>();
    private final AppLiveData<Object> closeEvent = new AppLiveData<>();

    @NonNull
    public AppLiveData<ZmLoginCustomiedModel.SignInResult> getSignInEvent() {
        return signInEvent;
    }

    @NonNull
    public AppLiveData<String> getTitleEvent() {
        return titleEvent;
    }

    @NonNull
    public AppLiveData<Object> getCloseEvent() {
        return closeEvent;
    }

    @NonNull
    @Override
    public JsResponse handleJsCall(String url, String message) {
        JSONObject json = ZmJsRequest.parseMessage(message);
        String method = ZmJsRequest.optString(json, ZmJsRequest.KEY_METHOD);
        // A null json gives null params here.
        JSONObject params = json == null ? null : json.optJSONObject(ZmJsRequest.KEY_PARAMS);
        if (ZEJsApiRegister.JUMP_TO_SIGN_IN.equals(method)
                || ZEJsApiRegister.JUMP_TO_SIGN_IN_MULT_PARAMS.equals(method)) {
            // Both sign-in methods produce the same event, built by SignInJsModel from params.
            signInEvent.setValue(SignInJsModel.parseSignInResult(params));
        } else if (ZEJsApiRegister.SET_TITLE.equals(method) && ZmJsRequest.optString(params, "title") != null) {
            titleEvent.setValue(ZmJsRequest.optString(params, "title"));
        } else if (ZEJsApiRegister.CLOSE_WINDOW.equals(method)) {
            // The close event carries the method name, only as a value that makes observers fire.
            closeEvent.setValue(method);
        } else {
            return JsResponse.notHandled();
        }
        // The page gets code 0 and no result, so no message is sent back.
        return new JsResponse.JsResponseBuilder().setCode(JsResponse.CODE_OK).build();
    }
}
