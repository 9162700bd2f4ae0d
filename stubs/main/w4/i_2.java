package w4;

/**
 * Stand-in for a library class the code names only by an obfuscated name: androidx.webkit's
 * WebView feature check, here only the multi-profile feature ({@link #e}). The stand-in WebView
 * side ({@link f_2}, {@link j_2}) implements multi-profile, so {@link #d()} answers true.
 */
public final class i_2 {
  /** The multi-profile feature. */
  public static final i_2 e = new i_2(true);

  private final boolean supported;

  private i_2(boolean supported) {
    this.supported = supported;
  }

  /** Whether the WebView supports the feature. */
  public boolean d() {
    // Fixed here, while androidx.webkit asks the installed WebView at run time.
    return supported;
  }

  /** The exception to throw when the WebView lacks the feature. */
  public static UnsupportedOperationException a() {
    return new UnsupportedOperationException(
        "This method is not supported by the current version of the framework and the current"
            + " WebView APK");
  }
}
