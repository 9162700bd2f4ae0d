package ij;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Stand-in for a library class the code names only by an obfuscated name: androidx.webkit's cast of
 * a WebView-side object (an InvocationHandler) to a boundary interface. Hands on to the served
 * {@link BoundaryInterfaceReflectionUtil#castToSuppLibClass}; null stays null.
 */
public final class a_2 {
  private a_2() {}

  public static <T> T a(Class<T> clazz, InvocationHandler handler) {
    return BoundaryInterfaceReflectionUtil.castToSuppLibClass(clazz, handler);
  }
}
