package com.belrozo.videobox.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.module.api.zapp.IZmZappService;
import us.zoom.module.data.model.ZmLoginCustomiedModel.SignInResult;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.videomeetings.R;

/**
 * Stand-in for the sign-in service, which is not available here. A page's request to open the
 * client's sign-in signs the user in at once, with no check, and tells the web-app module; each
 * request is logged and kept. The events guest's access token and sign-in page come from settings
 * (res/values/strings_onzoom_services.xml, on this machine by default).
 */
public final class SignInHost {
    private static final String TAG = "SignInHost";
    private final Context context;
    private final List<SignInResult> signInRequests = new ArrayList<>();
    private boolean signedIn;

    public SignInHost(Context context) {
        this.context = context;
    }

    public synchronized boolean isUserLogin() {
        return signedIn;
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
        Logger.i(TAG, "sign-in asked for (%s, %s); signed in",
                result == null ? null : result.getLoginType(), result == null ? null : result.getEmail());
        signInRequests.add(result);
        signedIn = true;
        IZmZappService zapp = ZmModuleManager.getInstance().getService(IZmZappService.class);
        if (zapp != null) {
            zapp.onLoginSuccess();
        }
    }

    /** The sign-in requests so far, oldest first. */
    public synchronized List<SignInResult> getSignInRequests() {
        return new ArrayList<>(signInRequests);
    }
}
