/*
 * Tracks only whether a module is initialized. The base methods alone set and clear the flag, so
 * isInitialized follows a subclass only through its super calls.
 */
package us.zoom.proguard;

/**
 * A module that talks to the native core: initialized once until uninitialized, named by its tag.
 * Subclasses do their native setup before calling super.initialize() and their teardown before
 * super.unInitialize().
 */
public abstract class ZmBaseModule {
    private boolean initialized;

    public abstract String getTag();

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A repeated call simply leaves the flag true.
     */
    public void initialize() {
        initialized = true;
    }

    public void unInitialize() {
        initialized = false;
    }
}
