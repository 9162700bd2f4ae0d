/*
 * Collects the runtime permission lists that features request. It chooses the image permission by
 * the device's API level.
 */
package us.zoom.proguard;

import android.Manifest;
import android.os.Build;

/** The runtime permissions that features ask for. */
public final class PermissionFactory {
    private PermissionFactory() {
    }

    /** What a web page's file chooser needs: the camera, and reading the user's images. */
    public static String[] getPermissions() {
        // From API 33 (TIRAMISU), reading images needs READ_MEDIA_IMAGES, because
        // READ_EXTERNAL_STORAGE no longer covers them. For example, API 34 gets {CAMERA,
        // READ_MEDIA_IMAGES} and API 30 gets {CAMERA, READ_EXTERNAL_STORAGE}.
        String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return new String[]{Manifest.permission.CAMERA, readImages};
    }

    /** A new checker on each call; callers keep none of their own. */
    public static PermissionChecker createPermissionChecker() {
        return new PermissionChecker();
    }
}
