/*
 * Keeps a module's enabled feature ids; both methods are synchronized on the instance, so features
 * can be toggled and checked from any thread.
 */
package us.zoom.proguard;

import java.util.HashSet;
import java.util.Set;

/** A web-app module that keeps the set of features turned on. */
public abstract class ZappBaseModule implements ZappModule {
    private static final String TAG = "ZappBaseModule";

    private final Set<Integer> enabledFeatures = new HashSet<>();

    @Override
    public synchronized void toggleFeature(int featureId, boolean enable) {
        // add and remove report whether the set changed, so enabling an id twice logs changed
        // false.
        boolean changed = enable ? enabledFeatures.add(featureId) : enabledFeatures.remove(featureId);
        Logger.i(TAG, "toggleFeature %d => %b (changed %b)", featureId, enable, changed);
    }

    public synchronized boolean isFeatureEnabled(int featureId) {
        return enabledFeatures.contains(featureId);
    }
}
