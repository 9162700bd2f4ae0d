package us.zoom.proguard;

import androidx.lifecycle.LifecycleOwner;

/** A view that switches between scenes and tells listeners when it has. */
public interface SceneSwitcher {
    /** The listener is kept while the owner's lifecycle lasts. */
    void addSceneSwitchedListener(LifecycleOwner owner, SceneSwitchedListener listener);
}
