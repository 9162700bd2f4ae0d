package v4;

import w4.f_2;

/**
 * Stand-in for a library class the code names only by an obfuscated name: androidx.webkit's profile
 * store access, which the served webkit (1.4.0) lacks. {@link #a()} gives the one store.
 */
public final class c_2 {
  private c_2() {}

  public static f_2 a() {
    return f_2.INSTANCE;
  }
}
