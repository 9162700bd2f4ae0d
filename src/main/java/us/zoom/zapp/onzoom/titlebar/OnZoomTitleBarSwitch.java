/*
 * Keeps one title bar per Type, creates each on first use, and forwards show, action, refresh and
 * focus calls to the bar of the current type. It starts on DEFAULT, which maps to a NullTitleBar,
 * so no view appears until the type changes.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class OnZoomTitleBarSwitch {

  private Type currentType = Type.DEFAULT;
  private final Map<Type, AbsOnZoomTitleBar> titleBars;

  /**
   * Every call binds the fragment and inflates a new view, even when the type is unchanged.
   */
  public View showTitleBar(Type type, Fragment fragment) {
    if (!currentType.equals(type)) {
      setCurrentType(type);
    }

    AbsOnZoomTitleBar zoomTitleBar = titleBars.get(currentType);
    return zoomTitleBar == null ? null : zoomTitleBar.bindFragment(fragment).createView();
  }

  public Type getCurrentType() {
    return currentType;
  }

  /**
   * DEFAULT never reaches this method because the constructor already maps it; any type other than
   * IN_PERSON gets a ZoomEventTitleBar.
   */
  private AbsOnZoomTitleBar createTitleBar(Type type) {
    switch (type) {
      case IN_PERSON:
        return new InPersonTitleBar();
      case VIRTUAL:
      default:
        return new ZoomEventTitleBar();
    }
  }

  /**
   * Bars are cached, so switching back reuses the earlier instance with its bound fragment and
   * views.
   */
  public void setCurrentType(Type type) {
    this.currentType = type;
    if (!titleBars.containsKey(type)) {
      titleBars.put(type, createTitleBar(type));
    }
  }

  /**
   * This clears the fragment on every cached bar, not only the current one.
   */
  public void detachAll() {
    for (AbsOnZoomTitleBar titleBar : titleBars.values()) {
      titleBar.detachFragment();
    }
  }

  public void bindFragment(Type type, Fragment fragment) {
    AbsOnZoomTitleBar titleBar = titleBars.get(type);
    if (titleBar != null) {
      titleBar.bindFragment(fragment);
    }
  }

  public void bindDefaultFragment(Fragment fragment) {
    bindFragment(Type.DEFAULT, fragment);
  }

  public void performAction(AbsOnZoomTitleBar.Action action) {
    AbsOnZoomTitleBar t = titleBars.get(currentType);
    if (t != null) {
      t.performAction(action);
    }
  }

  /**
   * ZoomEventTitleBar does not override this overload, so UPDATE_RESIZE_UI sent here does nothing
   * there.
   */
  public void performAction(AbsOnZoomTitleBar.Action action, Object data) {
    AbsOnZoomTitleBar t = titleBars.get(currentType);
    if (t != null) {
      t.performAction(action, data);
    }
  }

  public OnZoomTitleBarSwitch() {
    titleBars = new HashMap<>();
    titleBars.put(currentType, new NullTitleBar());
  }

  public void refreshCurrent() {
    AbsOnZoomTitleBar t = titleBars.get(currentType);
    if (t != null) {
      t.refreshVisibility();
    }
  }

  public void hideCurrent() {
    AbsOnZoomTitleBar t = titleBars.get(currentType);
    if (t != null) {
      t.hideIfNeeded();
    }
  }

  public enum Type {
    VIRTUAL("Virtual", 1),
    IN_PERSON("InPerson", 2),
    DEFAULT("default", -1);
    private final String mUniqueName;
    private final int mUrlType;

    /**
     * Unknown values fall back to DEFAULT; for example, 2 gives IN_PERSON and -1 gives DEFAULT.
     */
    public static Type get(int urlType) {
      if (VIRTUAL.mUrlType == urlType) {
        return VIRTUAL;
      } else if (IN_PERSON.mUrlType == urlType) {
        return IN_PERSON;
      }
      return DEFAULT;
    }

    /**
     * The constant's name is the receiver of equals, so a null name returns DEFAULT.
     */
    public static Type get(String uniqueName) {
      if (VIRTUAL.mUniqueName.equals(uniqueName)) {
        return VIRTUAL;
      } else if (IN_PERSON.mUniqueName.equals(uniqueName)) {
        return IN_PERSON;
      }
      return DEFAULT;
    }

    Type(String mUniqueName, int mUrlType) {
      this.mUniqueName = mUniqueName;
      this.mUrlType = mUrlType;
    }
  }
}
