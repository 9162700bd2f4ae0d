/*
 * Supplies the one profile built on WebView's process-wide singletons, made on first use through a
 * nested holder class. Its getters fetch the platform singleton on every call and turn any
 * RuntimeException into null, so a call after a failure tries again.
 */
package us.zoom.hybrid.profile;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.annotation.Nullable;

/**
 * The one default profile, backed by the process-wide WebView singletons. It is what every web view
 * uses when there are no named profiles.
 */
public final class DefaultProfileFactory {
  /** The name WebView gives its default profile. */
  public static final String DEFAULT_PROFILE_NAME = "Default";

  private DefaultProfileFactory() {}

  /**
   * The JVM initialises this holder on the first getInstance, so the profile is built lazily and
   * only once, even when several threads ask at the same time.
   */
  public static class DefaultProfileHolder {
    private static final IProfile INSTANCE = new DefaultProfile();

    public static IProfile getInstance() {
      return INSTANCE;
    }
  }

  /** Each getter gives null when the WebView can't provide the singleton. */
  private static final class DefaultProfile implements IProfile {
    @Nullable
    @Override
    public ServiceWorkerController getServiceWorkerController() {
      // Callers must handle null, since any RuntimeException from the platform getter is
      // swallowed; the three getters below follow the same pattern.
      try {
        return ServiceWorkerController.getInstance();
      } catch (RuntimeException e) {
        return null;
      }
    }

    @Nullable
    @Override
    public WebStorage getWebStorage() {
      try {
        return WebStorage.getInstance();
      } catch (RuntimeException e) {
        return null;
      }
    }

    @Nullable
    @Override
    public GeolocationPermissions getGeolocationPermissions() {
      try {
        return GeolocationPermissions.getInstance();
      } catch (RuntimeException e) {
        return null;
      }
    }

    @Nullable
    @Override
    public CookieManager getCookieManager() {
      try {
        return CookieManager.getInstance();
      } catch (RuntimeException e) {
        return null;
      }
    }

    @Override
    public Type getType() {
      // SINGLE marks this as the process-wide profile, paired with the fixed name Default.
      return Type.SINGLE;
    }

    @Override
    public String getName() {
      return DEFAULT_PROFILE_NAME;
    }
  }
}
