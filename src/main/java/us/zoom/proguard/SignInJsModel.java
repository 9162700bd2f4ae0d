/*
 * Reads a web page's sign-in request parameters into login models: parseSignInResult takes the
 * login type and email, and MultiParams adds the close flag.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.module.data.model.ZmLoginCustomiedModel;

/** The params of a page's sign-in calls: {@code {"loginType": ..., "email": ..., "closeFlag": int}}. */
public final class SignInJsModel {
    private SignInJsModel() {
    }

    @NonNull
    public static ZmLoginCustomiedModel.SignInResult parseSignInResult(@Nullable JSONObject params) {
        return new ZmLoginCustomiedModel.SignInResult(ZmJsRequest.optString(params, "loginType"),
                ZmJsRequest.optString(params, "email"));
    }

    /** A sign-in and whether the page closes after it (non-zero close flag). */
    public static class MultiParams {
        private final ZmLoginCustomiedModel.SignInResult signInResult;
        private final int closeFlag;

        public MultiParams(@NonNull ZmLoginCustomiedModel.SignInResult signInResult, int closeFlag) {
            this.signInResult = signInResult;
            this.closeFlag = closeFlag;
        }

        @NonNull
        public static MultiParams parse(@Nullable JSONObject params) {
            // A null params object or a missing closeFlag gives 0. optInt also accepts a numeric
            // string, so a closeFlag of "1" gives 1.
            return new MultiParams(parseSignInResult(params), params == null ? 0 : params.optInt("closeFlag", 0));
        }

        @NonNull
        public ZmLoginCustomiedModel.SignInResult getSignInResult() {
            return signInResult;
        }

        public int getCloseFlag() {
            return closeFlag;
        }
    }
}
