/*
 * Presents an engine profile delegate through IProfile. Each getter casts the delegate to e_2,
 * runs the i_2.e.d() check and forwards one call. Any exception, including a failed cast or a
 * failed check, becomes null.
 */
package us.zoom.hybrid.profile;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import v4.b_2;
import w4.e_2;
import w4.i_2;

final class WebProfile implements IProfile {
  /**
   * The field is typed as b_2, but every accessor needs an e_2. If the delegate is not an e_2,
   * every getter except getType returns null.
   */
  @NonNull private final b_2 delegate;

  public WebProfile(@NonNull b_2 delegate) {
    this.delegate = delegate;
  }

  @Nullable
  @Override
  public ServiceWorkerController getServiceWorkerController() {
    try {
      e_2 profileImpl = (e_2) delegate;
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileImpl.a.getServiceWorkerController();
    } catch (Exception ex) {
      return null;
    }
  }

  @Nullable
  @Override
  public WebStorage getWebStorage() {
    try {
      e_2 profileImpl = (e_2) delegate;
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileImpl.a.getWebStorage();
    } catch (Exception ex) {
      return null;
    }
  }

  @Nullable
  @Override
  public GeolocationPermissions getGeolocationPermissions() {
    try {
      e_2 profileImpl = (e_2) delegate;
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileImpl.a.getGeoLocationPermissions();
    } catch (Exception ex) {
      return null;
    }
  }

  @Nullable
  @Override
  public CookieManager getCookieManager() {
    try {
      e_2 profileImpl = (e_2) delegate;
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileImpl.a.getCookieManager();
    } catch (Exception ex) {
      return null;
    }
  }

  @Override
  public Type getType() {
    // Always reports MULTI, whether or not the delegate's calls succeed.
    return Type.MULTI;
  }

  @Nullable
  @Override
  public String getName() {
    try {
      e_2 profileImpl = (e_2) delegate;
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileImpl.a.getName();
    } catch (Exception ex) {
      return null;
    }
  }
}
