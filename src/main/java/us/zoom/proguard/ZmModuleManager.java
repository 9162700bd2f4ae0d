/*
 * Keeps two process-wide lookup tables behind one shared instance: services keyed by the exact
 * Class they were registered under, and modules keyed by their tag. Every read and write of either
 * map holds the instance's lock, so any thread may register or look up.
 */
package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the service registered for an interface, and the native modules by their tag; the
 * Application registers both at start.
 */
public final class ZmModuleManager {
    private static final ZmModuleManager INSTANCE = new ZmModuleManager();

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, ZmBaseModule> modules = new HashMap<>();

    public static ZmModuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        // Lookup uses the exact key, so a service registered under an interface is not found
        // through a subtype or supertype, and an unregistered type gives null.
        return type.cast(services.get(type));
    }

    /** Keeps the module under its tag and initializes it (a module already initialized stays as it is). */
    public void registerModule(ZmBaseModule module) {
        synchronized (this) {
            modules.put(module.getTag(), module);
        }
        // This runs outside the lock, so other threads' lookups don't wait on a slow initialize. A
        // module registered under a tag already in use replaces the earlier one.
        module.initialize();
    }

    public synchronized ZmBaseModule getModule(String tag) {
        return modules.get(tag);
    }
}
