/*
 * Carries a page's sign-in request as an immutable, Serializable SignInResult made of a login type
 * and an email, both nullable.
 */
package us.zoom.module.data.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

/** What a web page hands the client's sign-in. */
public class ZmLoginCustomiedModel {
    /** The sign-in a page asks for: how (e.g. "email", "sso") and, if it knows it, for whom. */
    public static class SignInResult implements Serializable {
        @Nullable
        private final String loginType;
        @Nullable
        private final String email;

        /**
         * Stores both values as given; loginType is not checked against any set of kinds.
         */
        public SignInResult(@Nullable String loginType, @Nullable String email) {
            this.loginType = loginType;
            this.email = email;
        }

        @Nullable
        public String getLoginType() {
            return loginType;
        }

        @Nullable
        public String getEmail() {
            return email;
        }
    }
}
