/*
 * Collection helpers that treat a null collection as empty, so callers need no null checks; union
 * and filter build and return a new ArrayList and leave their input unchanged.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/** Null-safe collection checks and filters. */
public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        // True for null as well as for a collection with no items.
        return list == null || list.isEmpty();
    }

    /** first followed by the items of rest (none when null), e.g. G, [A, B] gives [G, A, B]; a null first is left out. */
    public static Collection<String> union(String first, Collection<String> rest) {
        List<String> result = new ArrayList<>();
        if (first != null) {
            result.add(first);
        }
        if (rest != null) {
            // Duplicates are kept: G and [G, A] give [G, G, A].
            result.addAll(rest);
        }
        return result;
    }

    /** A new list of the items the predicate accepts, in order; empty for a null list. */
    public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            // Every item, null ones included, is passed to the predicate, which alone decides
            // whether it is kept.
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
