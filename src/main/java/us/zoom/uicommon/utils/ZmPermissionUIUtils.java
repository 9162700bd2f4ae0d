/*
 * Decides whether storage access needs asking for and, when it does, asks through a fragment. When
 * ZmOsUtils.isAtLeastQ() holds, every check passes without a request; otherwise the permission
 * that permissionOf picks is checked and, if missing, requested.
 */
package us.zoom.uicommon.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.libtools.utils.ZmOsUtils;

/**
 * Storage permission checks. From Android 10 on, saving through MediaStore or a picked document
 * needs no permission; before it, writing to external storage needs WRITE_EXTERNAL_STORAGE.
 */
public final class ZmPermissionUIUtils {
    /** The kind of storage access asked for. */
    public enum StorageType {
        READ,
        WRITE
    }

    private ZmPermissionUIUtils() {
    }

    /** Whether the activity may write the app's exports to shared storage now. */
    public static boolean hasStoragePermission(@NonNull FragmentActivity activity) {
        // It only checks and never shows a request, unlike checkStoragePermission.
        return hasStoragePermission(activity, StorageType.WRITE);
    }

    /**
     * True when the permission is held; otherwise asks for it with requestCode (the answer comes
     * to the fragment's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkStoragePermission(@NonNull Fragment fragment, int requestCode) {
        return checkStoragePermission(fragment, requestCode, StorageType.WRITE);
    }

    public static boolean checkStoragePermission(@NonNull Fragment fragment, int requestCode, @NonNull StorageType type) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        if (hasStoragePermission(fragment.requireContext(), type)) {
            return true;
        }
        // The answer arrives later, so the false returned now means only that the permission was
        // asked for, not that it was refused.
        fragment.requestPermissions(new String[] {permissionOf(type)}, requestCode);
        return false;
    }

    private static boolean hasStoragePermission(Context context, StorageType type) {
        if (ZmOsUtils.isAtLeastQ()) {
            // READ and WRITE both count as granted here, so no request is made and no
            // onRequestPermissionsResult follows.
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permissionOf(type)) == PackageManager.PERMISSION_GRANTED;
    }

    private static String permissionOf(StorageType type) {
        // Any type but READ maps to WRITE_EXTERNAL_STORAGE.
        return type == StorageType.READ
                ? Manifest.permission.READ_EXTERNAL_STORAGE
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }
}
