/*
 * Lets callers reach a profile's state holders the same way for the default profile and for named
 * ones. Every getter except getType may return null, so each result needs a check.
 */
package us.zoom.hybrid.profile;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.annotation.Nullable;

/** A web profile: the cookie, storage, geolocation and service-worker state web views share. */
public interface IProfile {

  /** Whether a profile is the process-wide default or one of the WebView's named profiles. */
  enum Type {
    SINGLE,
    MULTI
  }

  @Nullable
  ServiceWorkerController getServiceWorkerController();

  @Nullable
  WebStorage getWebStorage();

  @Nullable
  GeolocationPermissions getGeolocationPermissions();

  @Nullable
  CookieManager getCookieManager();

  Type getType();

  @Nullable
  String getName();
}
