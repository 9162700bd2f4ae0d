/*
 * Implements IMainService mostly by delegating. Sign-in state, the guest token and the guest login
 * URL go to one SignInHost; QR display and non-link results go to one QrCodeScanner; page requests
 * go to FragmentPageNavigator. The rest works on the front ZMActivity or the held context: file
 * preview through a FileProvider URI, status-bar visibility, and the cid and did kept in
 * preferences. Both helpers are created with the service and returned by their getters, so callers
 * share the same instances.
 */
package com.belrozo.videobox.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import java.io.File;
import java.util.UUID;

import us.zoom.module.api.IMainService;
import us.zoom.module.data.model.ZmLoginCustomiedModel;
import us.zoom.proguard.ChatListItemModel;
import us.zoom.proguard.FileProviderHelper;
import us.zoom.proguard.Logger;
import us.zoom.proguard.NavigateRequest;
import us.zoom.proguard.OnZoomZappModule;
import us.zoom.proguard.ZappFragmentRouter;
import us.zoom.proguard.ZappSubModule;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.zapp.internal.jni.ZmOnZoomApp;
import us.zoom.zapp.onzoom.ZmOnZoomFragment;

/**
 * The main app's service: opens files in the viewer the system offers for their type, shows and
 * hides the status bar and the modules' pages on the screen in front, and keeps this install's
 * client and device ids. Sign-in and QR-code scanning go to their stand-ins.
 */
public class MainService implements IMainService {
    private static final String TAG = "MainService";
    private static final String IDS = "zm_main_service_ids";
    /**
     * Used for preferences, the FileProvider URI and starting the viewer.
     */
    private final Context context;
    private final SignInHost signIn;
    private final QrCodeScanner qrCodeScanner = new QrCodeScanner();

    public MainService(Context context) {
        this.context = context;
        this.signIn = new SignInHost(context);
    }

    public SignInHost getSignIn() {
        return signIn;
    }

    public QrCodeScanner getQrCodeScanner() {
        return qrCodeScanner;
    }

    @Override
    public void execPreviewFile(String path) {
        File file = new File(path);
        // The file must lie under a path the provider's configuration shares, else getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the type nothing opens, and the failure is only logged.
            Logger.w(TAG, "no viewer for %s", path);
        }
    }

    /** No screen here is opened from the settings. */
    @Override
    public boolean queryIsLaunchFromSettingsByKey(String key) {
        return false;
    }

    @Override
    public void sinkRenderStatusBar(boolean render) {
        ZMActivity activity = ZMActivity.getFrontActivity();
        // Only the front activity's window is changed. With no front activity the request is
        // dropped.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (render) {
            controller.show(WindowInsetsCompat.Type.statusBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.statusBars());
        }
    }

    @Override
    public void sinkHandleZoomEventQRCodeResult(@NonNull Fragment fragment, @Nullable Intent data) {
        // A lobby page's own scan answers its waiting request; else a scanned event link opens that
        // event's lobby, and anything else goes to the scanner.
        String link = data == null ? null : data.getDataString();
        ZappSubModule module = ZappFragmentRouter.getCurrentZappModule();
        // The lobby app exists only when the current zapp module is an OnZoomZappModule; otherwise
        // it is null and the first branch is skipped.
        ZmOnZoomApp lobby = module instanceof OnZoomZappModule ? ((OnZoomZappModule) module).getOnZoomApp() : null;
        // All three must hold: the fragment is a ZmOnZoomFragment, the lobby exists, and its logic
        // has a pending request. The link, possibly null, then goes to that app.
        if (fragment instanceof ZmOnZoomFragment && lobby != null && lobby.getLogic().getPendingRequest() != null) {
            lobby.onHybridScanQRCode(link);
            return;
        }
        // http and https links pass. Null data, a missing data string or any other scheme go to
        // the scanner with the raw intent, which may itself be null.
        if (link == null || !URLUtil.isNetworkUrl(link)) {
            qrCodeScanner.onResult(data);
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("isLoadLobbyUI", true);
        args.putString("appId", "events");
        args.putString("targetUrl", link);
        // requireContext throws if the fragment is no longer attached.
        fragment.startActivity(SimpleActivity.newIntent(fragment.requireContext(), ZmOnZoomFragment.class.getName(), args));
    }

    @Override
    public void sinkShowQRCode(@NonNull Fragment fragment, int requestCode, boolean option, int permissionRequestCode) {
        qrCodeScanner.show(fragment, requestCode, permissionRequestCode);
    }

    /** Nothing on the main screen here depends on the lobby's context. */
    @Override
    public void sinkRefreshByLobbyContext() {
        Logger.i(TAG, "lobby context changed");
    }

    @Override
    public boolean isUserLogin() {
        return signIn.isUserLogin();
    }

    @NonNull
    @Override
    public String sinkZEGetOtpGuestAccessToken() {
        return signIn.getGuestAccessToken();
    }

    @Override
    public void sinkNavigateFragmentPage(@NonNull NavigateRequest request) {
        FragmentPageNavigator.navigate(request);
    }

    @Override
    public void sinkJumpToClientSignInPage(@Nullable ZmLoginCustomiedModel.SignInResult result) {
        // The result may be null and is passed on unchanged.
        signIn.requestSignIn(result);
    }

    @NonNull
    @Override
    public String getCid() {
        // cid and did are separate random UUIDs under their own keys, not derived from each other.
        return stableId("cid");
    }

    @NonNull
    @Override
    public String getDid() {
        return stableId("did");
    }

    @NonNull
    @Override
    public String sinkZEGetZEGuestLoginUrl(boolean showTitleBar) {
        return signIn.getGuestLoginUrl(showTitleBar);
    }

    /** No phone contacts are in reach here: a phone message's row is titled by its chat's id when it has no name. */
    @Override
    public void initPbxMessageItem(@NonNull ChatListItemModel item) {
        // Example: a row with an empty name and session id "s9" is titled "s9". A non-empty name
        // is left alone.
        if (item.getDisplayName() == null || item.getDisplayName().isEmpty()) {
            item.setDisplayName(item.getSessionId());
        }
    }

    /** The id under key, made once and kept for the install's life. */
    private synchronized String stableId(String key) {
        SharedPreferences prefs = context.getSharedPreferences(IDS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
