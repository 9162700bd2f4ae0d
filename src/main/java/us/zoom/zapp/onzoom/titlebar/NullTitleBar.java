/*
 * A placeholder title bar that creates no view and ignores clicks. When a fragment is bound,
 * performAction still reaches a NullTitleBarHandler.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.TitleBarViewModel;

public class NullTitleBar extends AbsOnZoomTitleBar {

  @Override
  public View createView() {
    return null;
  }

  @Override
  public NullTitleBarHandler obtainHandler(Fragment fragment) {
    return obtainHandler(fragment, NullTitleBarHandler.class);
  }

  @Override
  public void hideIfNeeded() {

  }

  @Override
  public void bindClickListeners() {
  }

  public static class NullTitleBarHandler extends TitleBarViewModel {
  }

  @Override
  public void onClick(View v) {

  }
}
