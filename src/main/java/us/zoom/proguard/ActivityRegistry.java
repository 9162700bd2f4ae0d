/*
 * A process-wide singleton that maps a name to the activity registered under it. Entries hold the
 * activity weakly, so the registry does not keep a finished activity in memory, and the concurrent
 * map allows registration from any thread.
 */
package us.zoom.proguard;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/** The live activities by name, as they register themselves; held weakly. */
public class ActivityRegistry {

    private static final ActivityRegistry instance = new ActivityRegistry();

    private final ConcurrentHashMap<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(String name, Activity activity) {
        // Registering a second activity under the same name replaces the first.
        activities.put(name, new WeakReference<>(activity));
    }

    public void unregister(String name) {
        activities.remove(name);
    }

    @Nullable
    public Activity get(String name) {
        WeakReference<Activity> ref = activities.get(name);
        // This returns null both for a name that was never registered and for one whose activity
        // has already been garbage collected.
        return ref == null ? null : ref.get();
    }
}
