/*
 * Adds a log line naming the feature bit to the base module's initialize, for web-app modules
 * backed by native code.
 */
package us.zoom.proguard;

/**
 * A feature module of the web-app core that talks to native code. It is initialized once until
 * uninitialized; subclasses do their native setup before calling super.initialize().
 */
public abstract class ZappJniModule extends ZmBaseModule {
    @Override
    public void initialize() {
        // The base setup runs first, so the line is logged only after it returns.
        super.initialize();
        Logger.i(getTag(), "initialized, feature " + featureFlag());
    }

    /** The native feature bit: 1 sidecar, 4 chat, 8 events, 16 phone. */
    public abstract int featureFlag();
}
