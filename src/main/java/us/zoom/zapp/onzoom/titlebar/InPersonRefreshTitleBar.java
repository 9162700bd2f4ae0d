/*
 * An in-person title bar that shows the refresh button in place of the info button. Its primary
 * action asks the main service to remove the events entry page, rather than using the default
 * chevron handling.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;

import us.zoom.module.api.IMainService;
import us.zoom.module.api.PageAction;
import us.zoom.proguard.NavigateRequest;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.zapp.onzoom.entrance.ZMEventsEntryFragment;

public final class InPersonRefreshTitleBar extends InPersonTitleBar {

  @Override
  public void performAction(Action action) {
    super.performAction(action);
  }

  @Override
  public void detachFragment() {
    super.detachFragment();
  }

  private void updateTrailingButtons() {
    if (infoButton != null) {
      infoButton.setVisibility(View.GONE);
    }
    if (refreshButton != null) {
      refreshButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void refreshVisibility() {
    // This must run before super, because the inherited binding attaches the info listener only
    // while the button is visible; hiding it first leaves it unbound.
    updateTrailingButtons();
    super.refreshVisibility();
  }

  /**
   * The fragment is bound first because createView returns null without one.
   */
  public View bindAndCreateView(Fragment fragment) {
    bindFragment(fragment);
    return super.createView();
  }


  @Override
  public RemoveEventsPageHandler obtainHandler(Fragment fragment) {
    return obtainHandler(fragment, RemoveEventsPageHandler.class);
  }

  public static class RemoveEventsPageHandler extends InPersonHandler {

    @Override
    public void onPrimaryAction(Fragment fragment) {
      IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
      if (mainService != null) {
        // The removal is not added to the back stack, and nothing happens when the main service is
        // unavailable.
        NavigateRequest request = new NavigateRequest(PageAction.REMOVE, ZMEventsEntryFragment.class, ZMEventsEntryFragment.class.getName());
        request.setAddToBackStack(false);
        mainService.sinkNavigateFragmentPage(request);
      }
    }
  }
}
