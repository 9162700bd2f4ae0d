/*
 * Runnable whose run closes the pairing dialog through
 * OnZoomFragment.PairingDialogHelper.dismissPairingDialog.
 */
package us.zoom.zapp.onzoom;

public final class DismissPairingDialogRunnable implements Runnable {
    @Override
    public final void run() {
        OnZoomFragment.PairingDialogHelper.dismissPairingDialog();
    }
}
