/*
 * Shows a waiting dialog and later removes it by the same tag; both sides tolerate a saved state,
 * so neither throws after onSaveInstanceState.
 */
package us.zoom.proguard;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.uicommon.fragment.WaitingDialog;

/** Shows and dismisses a WaitingDialog by tag. */
public final class WaitingDialogHelper {
    private WaitingDialogHelper() {
    }

    /** Shows the waiting dialog with the message; allowed after the state is saved. */
    public static void showWaitingDialog(FragmentManager fm, int messageResId, String tag) {
        // The commit is asynchronous, so a dismiss issued before it executes finds no fragment
        // under the tag yet.
        fm.beginTransaction().add(WaitingDialog.newInstance(messageResId), tag).commitAllowingStateLoss();
    }

    /** Dismisses the dialog of that tag, if one is there. */
    public static void dismissDialog(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        // A fragment under that tag that is not a DialogFragment is left alone.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
