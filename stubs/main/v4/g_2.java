package v4;

/**
 * Stand-in for a library class the code names only by an obfuscated name; the code reads its
 * static field only to have the class initialised before it asks for multi-profile support.
 * Initialising it does nothing here.
 */
public final class g_2 {
  public static int a = 0;

  private g_2() {}
}
