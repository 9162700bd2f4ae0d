/*
 * A per-thread re-entry guard for pairs of default methods that forward to each other. Each call
 * records its owner, or its owner and argument, in a thread-local collection before it runs the
 * other method. The finally block removes the entry again, so an exception still clears it. A call
 * that finds its own entry already recorded returns the fallback instead of recursing.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Runs one of two default methods that call each other (two names of one callback), so that
 * whichever name an implementation overrides is reached; if it overrides neither, the second
 * call on the same object gets the fallback instead of looping.
 */
final class AliasGuard {
    /**
     * This is an identity set, so two equal but distinct owners are guarded separately and the
     * owners' equals methods are never called.
     */
    private static final ThreadLocal<Set<Object>> RUNNING =
            ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));
    private static final ThreadLocal<List<Object[]>> RUNNING_WITH =
            ThreadLocal.withInitial(ArrayList::new);

    private AliasGuard() {
    }

    static <T> T call(Object owner, Supplier<T> other, T fallback) {
        Set<Object> running = RUNNING.get();
        // The add returns false when owner is already running on this thread. For example, a call
        // that forwards to b, whose default forwards back again, finds owner present and returns
        // the fallback.
        if (!running.add(owner)) {
            return fallback;
        }
        try {
            return other.get();
        } finally {
            running.remove(owner);
        }
    }

    /**
     * As {@link #call(Object, Supplier, Object)}, but a loop is the same object called again with
     * the same argument: the same object reached again with another argument (one interceptor
     * twice in a chain) runs normally. The fallback is made only when a loop is found.
     */
    static <T> T call(Object owner, Object arg, Supplier<T> other, Supplier<T> fallback) {
        List<Object[]> running = RUNNING_WITH.get();
        for (Object[] pair : running) {
            // Both the owner and the argument are compared by identity, which is why this is a
            // list of pairs scanned in order rather than a set.
            if (pair[0] == owner && pair[1] == arg) {
                return fallback.get();
            }
        }
        Object[] pair = {owner, arg};
        running.add(pair);
        try {
            return other.get();
        } finally {
            // This removes this exact array, because arrays compare by identity, so an outer
            // call's pair with the same contents stays listed.
            running.remove(pair);
        }
    }
}
