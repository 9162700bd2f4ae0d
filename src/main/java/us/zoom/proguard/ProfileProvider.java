/*
 * Manages web profiles keyed by name.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import java.util.List;

import us.zoom.hybrid.profile.IProfile;

/** Lists, finds, creates and deletes web profiles by name. */
public interface ProfileProvider {
  List<String> getProfileNames();

  @Nullable
  IProfile getProfile(String name);

  @Nullable
  IProfile getOrCreateProfile(String name);

  boolean deleteProfile(String name);
}
