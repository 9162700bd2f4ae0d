/*
 * Keeps one process-wide map from target id to fragment. Weak references let a registered fragment
 * still be garbage collected. Both methods lock on the class, so threads share one consistent map.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Finds the fragment registered under a result target id, to hand it a result. */
public final class FragmentResultHelper {
    private static final Map<String, WeakReference<Fragment>> TARGETS = new HashMap<>();

    private FragmentResultHelper() {
    }

    public static synchronized void register(Fragment fragment, String targetId) {
        // Registering again under the same id replaces the earlier fragment.
        TARGETS.put(targetId, new WeakReference<>(fragment));
    }

    /** null when nothing is registered under targetId, or it is gone. */
    public static synchronized Fragment find(String targetId) {
        WeakReference<Fragment> ref = TARGETS.get(targetId);
        return ref == null ? null : ref.get();
    }
}
