package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for a library class that the code names by a name no served package has: ActivityCompat's
 * permission rationale check.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
