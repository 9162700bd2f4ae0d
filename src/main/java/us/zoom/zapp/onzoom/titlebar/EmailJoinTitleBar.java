/*
 * A virtual-event title bar that hides the resize button and shows a fixed join-by-email title.
 * Its primary action (a back click or UPDATE_CHEVRON) finishes the hosting activity if one exists.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import us.zoom.videomeetings.R;

public class EmailJoinTitleBar extends ZoomEventTitleBar {


  private void applyEmailLayout() {
    if (this.resizeButton != null) {
      resizeButton.setVisibility(View.GONE);
    }
    if (this.titleText != null) {
      titleText.setText(R.string.zm_ze_join_via_email_title_523701);
    }
  }

  @Override
  public void refreshVisibility() {
    // The super call may make the resize button visible, so it is hidden afterwards to keep it
    // gone.
    super.refreshVisibility();
    applyEmailLayout();
  }

  @Override
  public FinishActivityHandler obtainHandler(Fragment fragment) {
    return obtainHandler(fragment, FinishActivityHandler.class);
  }

  public static class FinishActivityHandler extends ZoomEventHandler {

    @Override
    public void onPrimaryAction(Fragment fragment) {
      Activity activity = fragment.getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }
}
