package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;

/** Finds the service registered for an interface; the Application registers them at start. */
public final class ZmModuleManager {
    private static final ZmModuleManager INSTANCE = new ZmModuleManager();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ZmModuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
