/*
 * Base class for title bars hosted in a fragment. A subclass inflates its view in createView,
 * attaches listeners in bindClickListeners, and sends clicks and actions to the TitleBarViewModel
 * handler returned by obtainHandler. bindFragment must be called first, because createView and
 * performAction do nothing without a fragment.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.TitleBarViewModel;

public abstract class AbsOnZoomTitleBar implements View.OnClickListener {

  protected Fragment fragment;

  /**
   * Once the fragment is added, the handler is scoped to it, so repeated calls return the same
   * instance. Before that, each call builds a new, unshared instance, and falls back to a plain
   * TitleBarViewModel if reflection fails.
   */
  public final <T extends TitleBarViewModel> T obtainHandler(Fragment fragment, Class<T> handlerCls) {
    // A fragment that is not added has no usable ViewModelStore yet, so a detached instance is used
    if (!fragment.isAdded()) {
      try {
        return handlerCls.newInstance();
      } catch (IllegalAccessException | InstantiationException e) {
        return (T) new TitleBarViewModel();
      }
    } else {
      return new ViewModelProvider(fragment).get(handlerCls);
    }
  }

  public AbsOnZoomTitleBar bindFragment(Fragment fragment) {
    this.fragment = fragment;
    return this;
  }

  public void performAction(Action action) {
    performAction(action, null);
  }

  public abstract View createView();

  public abstract <T extends TitleBarViewModel> T obtainHandler(Fragment fragment);

  public void detachFragment() {
    fragment = null;
  }

  /**
   * This runs bindClickListeners, so subclasses set visibility before calling it.
   */
  public void refreshVisibility() {
    bindClickListeners();
  }

  public abstract void hideIfNeeded();

  public abstract void bindClickListeners();

  /**
   * Only UPDATE_CHEVRON, RESIZE_EVENT and SCAN_QR reach the handler here; subclass overrides
   * handle the other actions.
   */
  public <T> void performAction(Action action, T data) {
    if (fragment == null) {
      return;
    }
    TitleBarViewModel vm = obtainHandler(fragment);
    switch (action) {
      case UPDATE_CHEVRON:
        vm.onPrimaryAction(fragment);
        break;
      case RESIZE_EVENT:
        vm.onResizeAction(fragment);
        break;
      case SCAN_QR:
        vm.onSecondaryAction(fragment);
        break;
    }
  }

  public enum Action {
    UPDATE_CHEVRON,
    UPDATE_RESIZE_UI,
    RESIZE_EVENT,
    SCAN_QR,
    MODIFY_TITLE,
    MODIFY_SUBTITLE,
    MENU_STATUS
  }
}
