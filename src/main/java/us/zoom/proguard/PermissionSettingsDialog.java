/*
 * Shows an alert that offers the app's system settings page after a permission was denied for
 * good. The static show adds a dialog fragment tagged by the permission name. That fragment builds
 * the alert, and its positive button launches the app-details settings screen.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/**
 * Tells the user a permission was denied for good and offers the app's settings page. The dialog is
 * the nested {@link Fragment}: a static show(FragmentManager, String) cannot sit on a DialogFragment,
 * whose instance show has that signature.
 */
public final class PermissionSettingsDialog {
    private static final String TAG = "PermissionSettingsDialog";

    private PermissionSettingsDialog() {
    }

    /** One dialog per permission; the permission is the tag. */
    public static void show(FragmentManager fm, String permission) {
        // Because the tag is the permission, a second call for the same permission adds nothing
        // while the first dialog is in the fragment manager.
        if (fm.findFragmentByTag(permission) == null) {
            // Allowing state loss lets a call that comes after onSaveInstanceState still add the
            // dialog instead of throwing.
            fm.beginTransaction().add(new Fragment(), permission).commitAllowingStateLoss();
        }
    }

    /**
     * Public, static and with a no-argument constructor, so the framework can recreate it from
     * saved state.
     */
    public static class Fragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The negative button has no listener and only dismisses the dialog.
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.zm_permission_settings_title)
                    .setMessage(R.string.zm_permission_settings_message)
                    .setNegativeButton(R.string.zm_btn_cancel, null)
                    .setPositiveButton(R.string.zm_btn_settings, (dialog, which) -> openSettings())
                    .create();
        }

        private void openSettings() {
            // The URI takes the form package:<this app's package>, which opens this app's own
            // details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
            // Some devices have no activity for this action; the catch covers
            // ActivityNotFoundException and any other RuntimeException, so the tap fails with a
            // log entry instead of a crash.
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                Logger.error(TAG, "cannot open the app's settings: %s", e);
            }
        }
    }
}
