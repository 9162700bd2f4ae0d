/*
 * Answers every name-based query with one fixed profile, taken from DefaultProfileFactory when the
 * instance is built, and refuses every delete.
 */
package us.zoom.hybrid.profile;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import us.zoom.proguard.ProfileProvider;

final class SingleProfileProvider implements ProfileProvider {

  public static class SingleProfileHolder {
    private static final SingleProfileProvider INSTANCE = new SingleProfileProvider();

    public static SingleProfileProvider getInstance() {
      return INSTANCE;
    }
  }

  private final IProfile profile;

  /**
   * The profile is captured once, so every call returns the same object whatever name is passed.
   */
  private SingleProfileProvider() {
    this.profile = DefaultProfileFactory.DefaultProfileHolder.getInstance();
  }

  @Override
  public List<String> getProfileNames() {
    // Arrays.asList gives a fixed-size one-element list, so callers cannot add or remove names.
    return Arrays.asList(profile.getName());
  }

  @Override
  public @Nullable IProfile getProfile(String name) {
    // ignore the param("name") for single profile
    return profile;
  }

  @Override
  public IProfile getOrCreateProfile(String name) {
    // ignore the param("name") for single profile
    return profile;
  }

  @Override
  public boolean deleteProfile(String name) {
    // Don't allow deleting default profile.
    return false;
  }
}
