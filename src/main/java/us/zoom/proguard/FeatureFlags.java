/*
 * Process-wide flag map held in memory only, which any thread may read or write.
 */
package us.zoom.proguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's feature switches by name. A flag nobody has set is off. */
public final class FeatureFlags {
  private static final Map<String, Boolean> FLAGS = new ConcurrentHashMap<>();

  private FeatureFlags() {}

  public static boolean isEnabled(String name) {
    // Boolean.TRUE.equals turns a missing entry into false without unboxing null.
    return Boolean.TRUE.equals(FLAGS.get(name));
  }

  public static void setEnabled(String name, boolean enabled) {
    FLAGS.put(name, enabled);
  }
}
