/*
 * A title bar for virtual events with back, title and resize views. refreshVisibility binds the
 * back listener and then decides whether the resize button shows. Back clicks go to the handler's
 * primary action and resize clicks to its resize action.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.TitleBarViewModel;
import us.zoom.proguard.ZappFragmentRouter;
import us.zoom.proguard.OnZoomZappModule;
import us.zoom.proguard.ZappSubModule;
import us.zoom.videomeetings.R;

public class ZoomEventTitleBar extends AbsOnZoomTitleBar {

  /**
   * Protected so that subclasses can restyle or relabel these views after refreshVisibility.
   */
  protected ImageButton backButton;
  protected TextView titleText;
  protected View resizeButton;

  @Override
  public View createView() {
    // Without a fragment or context nothing is inflated, and the cached fields keep their earlier
    // values.
    if (fragment == null) {
      return null;
    }
    Context context = fragment.getContext();
    View rootView = context == null ? null : LayoutInflater.from(context).inflate(R.layout.zm_zoom_event_title_layout, null);

    if (rootView != null) {
      backButton = rootView.findViewById(R.id.ze_btn_back);
      titleText = rootView.findViewById(R.id.ze_txt_title);
      resizeButton = rootView.findViewById(R.id.ze_btn_resize);
    }
    return rootView;
  }

  @Override
  public void performAction(Action action) {
    super.performAction(action);
    switch (action) {
      case UPDATE_RESIZE_UI:
        updateResizeButton();
        break;
    }
  }

  private boolean isInSimpleActivity() {
    return fragment != null && fragment.getActivity() instanceof SimpleActivity;
  }

  /**
   * False unless the active sub-module is an OnZoomZappModule.
   */
  private boolean isLobbyUserSameAsLogin() {
    ZappSubModule subModule = ZappFragmentRouter.getCurrentZappModule();
    if (subModule instanceof OnZoomZappModule) {
      return ((OnZoomZappModule) subModule).getOnZoomApp().isLobbyUserIdSameAsLoginUserId();
    }
    return false;
  }
  private void updateResizeButton() {
    if (resizeButton != null) {
      // The button is visible only when the lobby user matches the login user and the activity is
      // not a SimpleActivity. The listener is attached either way.
      resizeButton.setVisibility(isLobbyUserSameAsLogin() && !isInSimpleActivity() ? View.VISIBLE : View.GONE);
      resizeButton.setOnClickListener(this);
    }
  }

  @Override
  public void refreshVisibility() {
    // The base call binds the back listener first, and the resize visibility follows.
    super.refreshVisibility();
    updateResizeButton();
  }

  @Override
  public void hideIfNeeded() {
    // When accessibility is enabled, this moves accessibility focus to the back button; nothing is
    // hidden.
    if (backButton != null && fragment != null) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null && AccessibilityUtils.isAccessibilityEnabled(activity)) {
        AccessibilityUtils.requestAccessibilityFocus(backButton);
      }
    }
  }

  @Override
  public void bindClickListeners() {
    if (backButton != null) {
      backButton.setOnClickListener(this);
    }
  }

  @Override
  public ZoomEventTitleBar.ZoomEventHandler obtainHandler(Fragment fragment) {
    return obtainHandler(fragment, ZoomEventHandler.class);
  }

  /**
   * Clicks on ids other than back and resize are ignored.
   */
  private void dispatchClick(Fragment fragment, TitleBarViewModel handler, int id) {
    if (id == R.id.ze_btn_back) {
      handler.onPrimaryAction(fragment);
    } else if (id == R.id.ze_btn_resize) {
      handler.onResizeAction(fragment);
    }
  }

  @Override
  public void onClick(View v) {
    if (v != null && fragment != null) {
      dispatchClick(fragment, obtainHandler(fragment), v.getId());
    }
  }

  public static class ZoomEventHandler extends TitleBarViewModel {
  }
}
