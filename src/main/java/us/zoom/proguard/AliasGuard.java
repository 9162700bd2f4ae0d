package us.zoom.proguard;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Runs one of two default methods that call each other (two names of one callback), so that
 * whichever name an implementation overrides is reached; if it overrides neither, the second
 * call on the same object gets the fallback instead of looping.
 */
final class AliasGuard {
    private static final ThreadLocal<Set<Object>> RUNNING =
            ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));

    private AliasGuard() {
    }

    static <T> T call(Object owner, Supplier<T> other, T fallback) {
        Set<Object> running = RUNNING.get();
        if (!running.add(owner)) {
            return fallback;
        }
        try {
            return other.get();
        } finally {
            running.remove(owner);
        }
    }
}
