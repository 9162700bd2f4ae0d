package org.chromium.support_lib_boundary;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

/**
 * Stand-in for the WebView support library's boundary interface of a web profile, which the served
 * androidx.webkit (1.4.0) lacks. Only the members the code calls.
 */
public interface ProfileBoundaryInterface {
  String getName();

  CookieManager getCookieManager();

  WebStorage getWebStorage();

  GeolocationPermissions getGeoLocationPermissions();

  ServiceWorkerController getServiceWorkerController();
}
