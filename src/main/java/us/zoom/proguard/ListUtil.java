package us.zoom.proguard;

import java.util.Collection;

/** Null-safe collection checks. */
public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
