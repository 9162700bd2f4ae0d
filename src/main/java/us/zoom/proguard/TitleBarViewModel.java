/*
 * Each action looks up its collaborator at click time and does nothing when it is missing: the
 * leave and resize actions go through the logic from OnZoomLogicProvider, and the scan action goes
 * through the main service from the module manager.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import us.zoom.module.api.IMainService;
import us.zoom.zapp.onzoom.OnZoomFragment;
import us.zoom.zapp.onzoom.OnZoomLogic;

/**
 * What an events title bar's buttons do for its page: the primary button leaves the lobby, resize
 * minimizes it, the secondary button scans an event's QR code. Bars with other pages override them.
 */
public class TitleBarViewModel extends ViewModel {
    public void onPrimaryAction(Fragment fragment) {
        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        // A null logic drops the click silently, with no log and no fallback.
        if (logic != null) {
            logic.removeFragment(fragment);
        }
    }

    public void onResizeAction(Fragment fragment) {
        OnZoomLogic logic = OnZoomLogicProvider.getLogic();
        if (logic != null) {
            logic.minimizeFragment(fragment);
        }
    }

    public void onSecondaryAction(Fragment fragment) {
        IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
        if (mainService != null) {
            mainService.sinkShowQRCode(fragment, OnZoomFragment.REQUEST_SCAN_QR, false, OnZoomFragment.REQUEST_QR_PERMISSION);
        }
    }
}
