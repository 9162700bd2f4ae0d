/*
 * Adds permission helpers to Fragment: a request that the fragment's onRequestPermissionsResult
 * answers, and a check that still returns an answer while the fragment is detached.
 */
package us.zoom.uicommon.fragment;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** The base of the app's fragments. */
public class ZMFragment extends Fragment implements us.zoom.proguard.UiElement {
    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** PERMISSION_GRANTED or PERMISSION_DENIED; denied while the fragment is detached. */
    public int checkSelfPermission(String permission) {
        Context context = getContext();
        // With no context the check can't be made, so it reports denied.
        return context == null ? PackageManager.PERMISSION_DENIED
                : ContextCompat.checkSelfPermission(context, permission);
    }
}
