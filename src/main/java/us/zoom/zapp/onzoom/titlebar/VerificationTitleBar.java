/*
 * An email-join variant that also restyles the back button and sets a verification title. Its
 * primary action publishes a result event instead of finishing the activity.
 */
package us.zoom.zapp.onzoom.titlebar;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.AppLiveData;
import us.zoom.videomeetings.R;

public class VerificationTitleBar extends EmailJoinTitleBar {

  private void applyVerificationLayout() {
    if (backButton != null) {
      backButton.setBackgroundResource(R.drawable.zm_v2_bg_small_text_btn_dark);
      backButton.setImageResource(R.drawable.zm_ic_btn_back_white);
    }
    if (this.titleText != null) {
      titleText.setText(R.string.zm_ze_verification_title_523701);
    }
  }

  @Override
  public void refreshVisibility() {
    // This runs after the email layout so that the verification title replaces the join title.
    super.refreshVisibility();
    applyVerificationLayout();
  }

  @Override
  public VerificationHandler obtainHandler(Fragment fragment) {
    return obtainHandler(fragment, VerificationHandler.class);
  }

  public static class VerificationHandler extends FinishActivityHandler {

    private final AppLiveData<Object> resultLiveData = new AppLiveData<>();

    public AppLiveData<Object> getResultLiveData() {
      return resultLiveData;
    }

    @Override
    public void onPrimaryAction(Fragment fragment) {
      // A new Object each time makes every click a distinct value for observers of
      // getResultLiveData.
      resultLiveData.setValue(new Object());
    }
  }
}
