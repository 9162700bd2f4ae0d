// Stand-in for a Flutter platform-view part (the engine is a host) under its obfuscated name.
package io.flutter.plugin.platform;

/** A platform-view part switched on or off. */
public interface p_2 {
    void e(boolean enabled);
}
