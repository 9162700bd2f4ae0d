package w4;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

import v4.b_2;

/**
 * Stand-in for a library class the code names only by an obfuscated name: androidx.webkit's web
 * profile over the WebView's boundary object {@link #a}, which the served webkit (1.4.0) lacks.
 */
public final class e_2 implements b_2 {
  public final ProfileBoundaryInterface a;

  public e_2(ProfileBoundaryInterface a) {
    this.a = a;
  }
}
