/*
 * Only adds a default onbackpressed returning false, so implementers handle back presses only if
 * they choose to.
 */
package us.zoom.proguard;

/**
 * A fragment, or the logic behind one, that a module hosts. Everything has a default, so a host
 * overrides only what it handles; by default the back press is left to the activity.
 */
public interface ZmFragmentHost extends BackPressedHandler {
    @Override
    default boolean onbackpressed() {
        return false;
    }
}
