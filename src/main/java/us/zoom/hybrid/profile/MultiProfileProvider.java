/*
 * Adapts the web engine's profile store to the ProfileProvider contract. Each method fetches the
 * store, runs the i_2.e.d() check, makes one store call and turns the raw result into a name list,
 * a boolean or a WebProfile.
 */
package us.zoom.hybrid.profile;

import androidx.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import us.zoom.proguard.ProfileProvider;

import v4.c_2;

import w4.e_2;
import w4.f_2;
import w4.i_2;

/**
 * Keeps no state. Every call fetches the store from c_2.a() again. An UnsupportedOperationException
 * (the web engine lacks multi-profile) reaches the caller, so ProfileCompat falls back to the single
 * profile; any other Exception is swallowed, so callers see an empty list, null or false instead.
 */
final class MultiProfileProvider implements ProfileProvider {

  /**
   * The holder idiom defers building the instance until getInstance() first loads the nested
   * class, and class initialization makes that construction happen once.
   */
  public static class MultiProfileHolder {
    private static final MultiProfileProvider INSTANCE = new MultiProfileProvider();

    public static MultiProfileProvider getInstance() {
      return INSTANCE;
    }
  }

  private MultiProfileProvider() {}

  @Override
  public List<String> getProfileNames() {
    try {
      f_2 profileStore = c_2.a();
      // The store is fetched before the check, so a failure in c_2.a() and a failed check both
      // land in the same catch clauses below.
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileStore.a.getAllProfileNames();
    } catch (UnsupportedOperationException ex) {
      throw ex;
    } catch (Exception ex) {
      // A fresh empty list, so callers cannot tell a store with no profiles from a failed lookup.
      return new ArrayList<>();
    }
  }

  @Override
  public @Nullable IProfile getOrCreateProfile(String name) {
    try {
      f_2 profileStore = c_2.a();
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      // The store returns a raw InvocationHandler, and castToSuppLibClass wraps it in a proxy
      // typed as ProfileBoundaryInterface so that e_2 can call it.
      ProfileBoundaryInterface pbi =
          BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProfileBoundaryInterface.class, profileStore.a.getOrCreateProfile(name));
      e_2 profile = new e_2(pbi);
      return new WebProfile(profile);
    } catch (UnsupportedOperationException ex) {
      throw ex;
    } catch (Exception ex) {
      return null;
    }
  }

  @Override
  public boolean deleteProfile(String name) {
    try {
      f_2 profileStore = c_2.a();
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      return profileStore.a.deleteProfile(name);
    } catch (UnsupportedOperationException ex) {
      throw ex;
    } catch (Exception ex) {
      return false;
    }
  }

  @Override
  public @Nullable IProfile getProfile(String name) {
    try {
      f_2 profileStore = c_2.a();
      if (!i_2.e.d()) {
        throw i_2.a();
      }
      InvocationHandler handler = profileStore.a.getProfile(name);
      // Unlike getOrCreateProfile, an unknown name yields a null handler, which is passed on as
      // null instead of being wrapped. A null result therefore means either no such profile or a
      // swallowed failure.
      e_2 profile =
          handler == null ? null : new e_2(BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProfileBoundaryInterface.class, handler));
      return profile == null ? null : new WebProfile(profile);
    } catch (UnsupportedOperationException ex) {
      throw ex;
    } catch (Exception ex) {
      return null;
    }
  }
}
