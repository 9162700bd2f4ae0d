/*
 * A title bar for in-person events with chevron, QR-code, info and refresh buttons plus title and
 * subtitle texts. refreshVisibility sets the buttons from main-service state and then binds
 * listeners. Clicks are routed by view id to an InPersonHandler, and performAction adds title and
 * subtitle updates after the base dispatch.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.module.api.IMainService;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TitleBarViewModel;
import us.zoom.proguard.ZappFragmentRouter;
import us.zoom.proguard.OnZoomZappModule;
import us.zoom.proguard.ZappSubModule;
import us.zoom.proguard.ZmModuleManager;
import us.zoom.videomeetings.R;
import us.zoom.zapp.onzoom.OnZoomViewModel;

public class InPersonTitleBar extends AbsOnZoomTitleBar {

  private View chevronButton;
  private View qrCodeButton;
  private TextView titleText;
  private TextView subtitleText;

  /**
   * Protected so that subclasses can change its visibility before listeners are bound.
   */
  protected View infoButton;

  protected ImageView refreshButton;

  @Override
  public View createView() {
    // Without a fragment or context nothing is inflated, and the cached view fields keep their
    // earlier values.
    if (fragment == null) {
      return null;
    }
    Context context = fragment.getContext();
    View rootView = context == null ? null : LayoutInflater.from(context).inflate(R.layout.zm_zoom_event_inperson_title_layout, null);

    if (rootView != null) {
      chevronButton = rootView.findViewById(R.id.ze_btn_chevron);
      qrCodeButton = rootView.findViewById(R.id.ze_btn_qrcode);
      titleText = rootView.findViewById(R.id.ze_txt_title);
      subtitleText = rootView.findViewById(R.id.ze_txt_subtitle);
      infoButton = rootView.findViewById(R.id.ze_btn_info);
      refreshButton = rootView.findViewById(R.id.ze_btn_refresh);
    }
    return rootView;
  }

  @Override
  public void refreshVisibility() {
    IMainService mainService = ZmModuleManager.getInstance().getService(IMainService.class);
    if (qrCodeButton != null) {
      // The QR-code button is shown only when the main service exists and reports a logged-in
      // user.
      qrCodeButton.setVisibility(mainService == null || !mainService.isUserLogin() ? View.GONE : View.VISIBLE);
    }
    if (chevronButton != null) {
      // The chevron is shown only when the main service reports a launch from settings for this
      // key.
      chevronButton.setVisibility(mainService == null || !mainService.queryIsLaunchFromSettingsByKey("Evetns")  ? View.GONE : View.VISIBLE);
    }
    // This is called last so that bindClickListeners sees the visibility just set.
    super.refreshVisibility();
  }

  private void setTitle(String title) {
    if (titleText != null) {
      titleText.setText(String.valueOf(title));
    }
  }

  private void setSubtitle(String subtitle) {
    if (subtitleText == null) {
      return;
    }
    // A null or empty subtitle hides the view instead of showing blank text. Visibility is changed
    // only when it differs.
    if (!StringUtils.isEmpty(subtitle)) {
      if (subtitleText.getVisibility() != View.VISIBLE) {
        subtitleText.setVisibility(View.VISIBLE);
      }
      subtitleText.setText(subtitle);
    } else {
      if (subtitleText.getVisibility() == View.VISIBLE) {
        subtitleText.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public <T> void performAction(Action action, T data) {
    // The base dispatch needs a bound fragment, but the title and subtitle updates below change
    // the cached views even when no fragment is bound.
    super.performAction(action, data);
    switch (action) {
      case MODIFY_TITLE:
        if (data instanceof String) {
          setTitle((String) data);
        }
        break;
      case MODIFY_SUBTITLE:
        if (data instanceof String) {
          setSubtitle((String) data);
        } else {
          setSubtitle(null);
        }
        break;
    }
  }

  @Override
  public InPersonHandler obtainHandler(Fragment fragment) {
    return obtainHandler(fragment, InPersonHandler.class);
  }

  @Override
  public void hideIfNeeded() {
    // When accessibility is enabled, this moves accessibility focus to the chevron; nothing is
    // hidden.
    if (chevronButton != null && fragment != null) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null && AccessibilityUtils.isAccessibilityEnabled(activity)) {
        AccessibilityUtils.requestAccessibilityFocus(chevronButton);
      }
    }
  }

  @Override
  public void bindClickListeners() {
    if (chevronButton != null) {
      chevronButton.setOnClickListener(this);
    }
    if (qrCodeButton != null) {
      // The QR-code and info buttons get a listener only while visible, and a listener set earlier
      // stays after they are hidden.
      if (qrCodeButton.getVisibility() == View.VISIBLE) {
        qrCodeButton.setOnClickListener(this);
      }
    }
    if (infoButton != null) {
      if (infoButton.getVisibility() == View.VISIBLE) {
        infoButton.setOnClickListener(this);
      }
    }
    if (refreshButton != null) {
      refreshButton.setOnClickListener(this);
    }
  }

  private void dispatchClick(Fragment fragment, InPersonHandler handler, int id) {
    if (id == R.id.ze_btn_chevron) {
      handler.onPrimaryAction(fragment);
    } else if (id == R.id.ze_btn_qrcode) {
      handler.onSecondaryAction(fragment);
    } else if (id == R.id.ze_btn_info) {
      handler.showHybridInfo();
    } else if (id == R.id.ze_btn_refresh) {
      handler.triggerRefresh(fragment);
    }
  }

  @Override
  public void onClick(View v) {
    if (v != null && fragment != null) {
      // The handler comes from obtainHandler, so a subclass can override it to change what each
      // button does.
      dispatchClick(fragment, obtainHandler(fragment), v.getId());
    }
  }
  public static class InPersonHandler extends TitleBarViewModel {

    public void showHybridInfo() {
      ZappSubModule subModule = ZappFragmentRouter.getCurrentZappModule();
      // Ignored unless the active sub-module is an OnZoomZappModule.
      if (subModule instanceof OnZoomZappModule) {
        ((OnZoomZappModule) subModule).getOnZoomApp().onHybridInfoEvent("");
      }
    }

    public void triggerRefresh(Fragment fragment) {
      // The view model is scoped to the given fragment, and a new Object each time makes every
      // refresh request a distinct value.
      OnZoomViewModel onZoomViewModel = new ViewModelProvider(fragment).get(OnZoomViewModel.class);
      onZoomViewModel.setRefreshRequest(new Object());
    }
  }

}
