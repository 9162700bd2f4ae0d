package com.belrozo.videobox.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.module.data.model.ZmLoginCustomiedModel.SignInResult;
import us.zoom.proguard.Logger;
import us.zoom.videomeetings.R;

/**
 * Stand-in for the sign-in service, which is not available here. No user is signed in; the events
 * guest's access token and sign-in page come from settings (res/values/strings_onzoom_services.xml,
 * on this machine by default); a page's request to open the client's sign-in is logged and kept.
 */
public final class SignInHost {
    private static final String TAG = "SignInHost";
    private final Context context;
    private final List<SignInResult> signInRequests = new ArrayList<>();

    public SignInHost(Context context) {
        this.context = context;
    }

    public boolean isUserLogin() {
        return false;
    }

    @NonNull
    public String getGuestAccessToken() {
        return context.getString(R.string.zm_onzoom_guest_access_token);
    }

    @NonNull
    public String getGuestLoginUrl(boolean showTitleBar) {
        return context.getString(R.string.zm_onzoom_guest_login_url, String.valueOf(showTitleBar));
    }

    public synchronized void requestSignIn(@Nullable SignInResult result) {
        Logger.i(TAG, "sign-in asked for (%s, %s); no sign-in here",
                result == null ? null : result.getLoginType(), result == null ? null : result.getEmail());
        signInRequests.add(result);
    }

    /** The sign-in requests so far, oldest first. */
    public synchronized List<SignInResult> getSignInRequests() {
        return new ArrayList<>(signInRequests);
    }
}
