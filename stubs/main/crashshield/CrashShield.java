// Stand-in for an app-events SDK crash guard: a class that threw is marked crashing and skipped
// from then on.
package crashshield;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import us.zoom.proguard.Logger;

public final class CrashShield {

    private static final String TAG = "CrashShield";

    private static final Set<Class<?>> crashing = Collections.synchronizedSet(new HashSet<>());

    private CrashShield() {
    }

    public static boolean isObjectCrashing(Class<?> type) {
        return crashing.contains(type);
    }

    /** Logs the throwable and marks the type as crashing. */
    public static void handleThrowable(Class<?> type, Throwable throwable) {
        Logger.error(TAG, throwable, "%s crashed", type.getName());
        crashing.add(type);
    }
}
