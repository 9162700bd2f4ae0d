package w4;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Stand-in for a library class the code names only by an obfuscated name: androidx.webkit's profile
 * store over the WebView's store {@link #a}, which the served webkit (1.4.0) lacks. With no WebView
 * provider here, {@link Store} plays the WebView's side: it keeps the profiles by name, always has
 * the default profile "Default", and hands each profile out as an InvocationHandler the way the
 * WebView does. Every profile reaches the process-wide cookie, storage, geolocation and
 * service-worker singletons, since there is only one of each here.
 */
public final class f_2 {
  public static final f_2 INSTANCE = new f_2();

  public final Store a = new Store();

  private f_2() {}

  /** The WebView side of the profile store. */
  public static final class Store {
    public static final String DEFAULT_PROFILE_NAME = "Default";

    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    private final Map<WebView, String> webViewProfiles = new WeakHashMap<>();

    Store() {
      profiles.put(DEFAULT_PROFILE_NAME, new Profile(DEFAULT_PROFILE_NAME));
    }

    public synchronized List<String> getAllProfileNames() {
      return new ArrayList<>(profiles.keySet());
    }

    public synchronized InvocationHandler getOrCreateProfile(String name) {
      Profile profile = profiles.get(name);
      if (profile == null) {
        profile = new Profile(name);
        profiles.put(name, profile);
      }
      return BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(profile);
    }

    /** Null when there is no profile of that name. */
    public synchronized InvocationHandler getProfile(String name) {
      Profile profile = profiles.get(name);
      return profile == null ? null : BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(profile);
    }

    /**
     * False when there is no such profile. The default profile and a profile a web view uses can't
     * be deleted.
     */
    public synchronized boolean deleteProfile(String name) {
      if (DEFAULT_PROFILE_NAME.equals(name)) {
        throw new IllegalStateException("The default profile can't be deleted");
      }
      if (!profiles.containsKey(name)) {
        return false;
      }
      if (webViewProfiles.containsValue(name)) {
        throw new IllegalStateException("Profile " + name + " is in use by a web view");
      }
      profiles.remove(name);
      return true;
    }

    synchronized InvocationHandler profileOf(WebView webView) {
      String name = webViewProfiles.get(webView);
      return getOrCreateProfile(name == null ? DEFAULT_PROFILE_NAME : name);
    }

    /** Creates the profile if there is none of that name. */
    synchronized void setProfileOf(WebView webView, String name) {
      getOrCreateProfile(name);
      webViewProfiles.put(webView, name);
    }
  }

  /** One profile as the WebView keeps it. */
  static final class Profile implements ProfileBoundaryInterface {
    private final String name;

    Profile(String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public CookieManager getCookieManager() {
      return CookieManager.getInstance();
    }

    @Override
    public WebStorage getWebStorage() {
      return WebStorage.getInstance();
    }

    @Override
    public GeolocationPermissions getGeoLocationPermissions() {
      return GeolocationPermissions.getInstance();
    }

    @Override
    public ServiceWorkerController getServiceWorkerController() {
      return ServiceWorkerController.getInstance();
    }
  }
}
