/*
 * Public entry point for web profiles that chooses between the engine-backed MultiProfileProvider
 * and the fixed SingleProfileProvider. When the MULTI_PROFILE flag is on, each call first tries
 * the multi path. An UnsupportedOperationException is logged, and the call then drops through to
 * the single provider or the default profile. With the flag off, the multi path is never touched.
 * Callers get the one instance through ProfileCompatHolder.
 */
package us.zoom.hybrid.profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.proguard.FeatureFlags;
import us.zoom.proguard.Logger;
import us.zoom.proguard.ProfileProvider;

import v4.g_2;

import w4.e_2;
import w4.i_2;
import w4.j_2;

public final class ProfileCompat implements ProfileProvider {
  private static final String TAG = "WebProfileCompat";

  @Override
  public List<String> getProfileNames() {
    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
      try {
        // A normal return, even an empty list, is passed straight through. Only the exception
        // leads to the single-profile fallback.
        return MultiProfileProvider.MultiProfileHolder.getInstance().getProfileNames();
      } catch (UnsupportedOperationException e) {
        Logger.log(TAG, e.getMessage());
      }
    }
    return SingleProfileProvider.SingleProfileHolder.getInstance().getProfileNames();
  }

  @Nullable
  @Override
  public IProfile getProfile(String name) {
    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
      try {
        // A null result is returned as is, with no fallback to the single profile, unlike
        // getOrCreateProfile below.
        return MultiProfileProvider.MultiProfileHolder.getInstance().getProfile(name);
      } catch (UnsupportedOperationException e) {
        Logger.log(TAG, e.getMessage());
      }
    }
    return SingleProfileProvider.SingleProfileHolder.getInstance().getProfile(name);
  }

  /**
   * Returns the profile bound to this WebView. Without multi-profile support it returns the
   * default profile from DefaultProfileFactory.
   */
  public IProfile getWebViewProfile(@NonNull ZmSafeWebView webView) {
    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
      try {
        // reading the field makes sure the class is initialized
        int ignored = g_2.a;
        // Only UnsupportedOperationException is caught here, so any other exception from these
        // engine calls reaches the caller, unlike in MultiProfileProvider.
        if (!i_2.e.d()) {
          throw i_2.a();
        }
        ProfileBoundaryInterface pbi = BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProfileBoundaryInterface.class,
                j_2.b_2.a.createWebView(webView).getProfile());
        e_2 p = new e_2(pbi);
        return new WebProfile(p);
      } catch (UnsupportedOperationException e) {
        Logger.log(TAG, e.getMessage());
      }
    }
    return DefaultProfileFactory.DefaultProfileHolder.getInstance();
  }

  /**
   * With the flag off, or after an UnsupportedOperationException, this does nothing and the
   * WebView keeps whatever profile it had.
   */
  public void setWebViewProfile(@NonNull ZmSafeWebView webView, String profile) {
    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
      try {
        // reading the field makes sure the class is initialized
        int ignored = g_2.a;
        if (!i_2.e.d()) {
          throw i_2.a();
        }
        j_2.b_2.a.createWebView(webView).setProfile(profile);
      } catch (UnsupportedOperationException e) {
        Logger.log(TAG, e.getMessage());
      }
    }
  }

  public static class ProfileCompatHolder {
    private static final ProfileCompat INSTANCE = new ProfileCompat();

    public static ProfileCompat getInstance() {
      return INSTANCE;
    }
  }

  private ProfileCompat() {}

  @Override
  public @Nullable IProfile getOrCreateProfile(String name) {
    IProfile profile = null;
    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
      try {
        profile =
            MultiProfileProvider.MultiProfileHolder.getInstance().getOrCreateProfile(name);
      } catch (UnsupportedOperationException e) {
        Logger.log(TAG, e.getMessage());
      }
    }
    // The multi provider returns null on any other failure, so this null check also covers failures
    // that never reach the catch.
    return profile == null
        ? SingleProfileProvider.SingleProfileHolder.getInstance().getOrCreateProfile(name)
        : profile;
  }

  @Override
  public boolean deleteProfile(String name) {
    if (FeatureFlags.isEnabled("MULTI_PROFILE")) {
      try {
        // A false result from the multi path is returned without asking the single provider, which
        // would return false anyway.
        return MultiProfileProvider.MultiProfileHolder.getInstance().deleteProfile(name);
      } catch (UnsupportedOperationException e) {
        Logger.log(TAG, e.getMessage());
      }
    }
    return SingleProfileProvider.SingleProfileHolder.getInstance().deleteProfile(name);
  }
}
