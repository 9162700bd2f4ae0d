/*
 * Declares the calls a module makes back into the main app: opening files and pages, driving the
 * QR-code scanner, showing or hiding the status bar, and reading sign-in state, the guest token
 * and the client and device ids. A QR scan starts with sinkShowQRCode on the caller's fragment
 * with a requestCode, and the scanner's Intent is then handed to sinkHandleZoomEventQRCodeResult
 * for that same fragment. Page changes go through sinkNavigateFragmentPage as one NavigateRequest,
 * not as separate show and hide calls. Calls annotated NonNull are declared never to return null,
 * and the guest token comes back as "" instead.
 */
package us.zoom.module.api;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.module.data.model.ZmLoginCustomiedModel;
import us.zoom.proguard.ChatListItemModel;
import us.zoom.proguard.NavigateRequest;

/** The main app as the modules reach it. */
public interface IMainService {
    /** Opens the file at the path in a viewer. */
    void execPreviewFile(String path);

    /** Whether the screen under key (e.g. "Apps") was opened from the settings. */
    boolean queryIsLaunchFromSettingsByKey(String key);

    /** true: the app's status bar shows; false: a page takes the screen and it hides. */
    void sinkRenderStatusBar(boolean render);

    /** Handles what the QR-code scanner returned to fragment. */
    void sinkHandleZoomEventQRCodeResult(@NonNull Fragment fragment, @Nullable Intent data);

    /**
     * Opens the QR-code scanner for fragment's result under requestCode once the camera may be
     * used; without the permission it is asked for with permissionRequestCode. The lobby passes
     * false for option.
     */
    void sinkShowQRCode(@NonNull Fragment fragment, int requestCode, boolean option, int permissionRequestCode);

    /** The lobby's context changed: the main screen refreshes what depends on it. */
    void sinkRefreshByLobbyContext();

    /**
     * Whether a user is signed in to the client.
     */
    boolean isUserLogin();

    /** The events guest's one-time access token ("" when there is none). */
    @NonNull
    String sinkZEGetOtpGuestAccessToken();

    /** Shows, hides or removes a module's page on the screen in front. */
    void sinkNavigateFragmentPage(@NonNull NavigateRequest request);

    /** Opens the client's sign-in the way a page asked for it. */
    void sinkJumpToClientSignInPage(@Nullable ZmLoginCustomiedModel.SignInResult result);

    /** This client's id, the same on every call. */
    @NonNull
    String getCid();

    /** This device's id, the same on every call. */
    @NonNull
    String getDid();

    /** The events guest sign-in page, with or without its own title bar. */
    @NonNull
    String sinkZEGetZEGuestLoginUrl(boolean showTitleBar);

    /** Completes a chat-search row for a phone message (source type 2), which the messenger does not know. */
    void initPbxMessageItem(@NonNull ChatListItemModel item);
}
