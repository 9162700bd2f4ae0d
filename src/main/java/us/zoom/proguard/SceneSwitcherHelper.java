/*
 * Walks up the view tree from a view to find the scene switcher that contains it.
 */
package us.zoom.proguard;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

/** Finds the scene switcher that holds a view. */
public final class SceneSwitcherHelper {
    private SceneSwitcherHelper() {
    }

    /** The view itself or its nearest parent that is a {@link SceneSwitcher}, or null. */
    @Nullable
    public static SceneSwitcher findSceneSwitcher(View view) {
        // The view itself is checked first, so a switcher that is passed in returns itself.
        if (view instanceof SceneSwitcher) {
            return (SceneSwitcher) view;
        }
        // The walk ends when getParent returns null, at the top of the hierarchy. A view that is
        // not attached to a parent gives null at once.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof SceneSwitcher) {
                return (SceneSwitcher) parent;
            }
        }
        return null;
    }
}
