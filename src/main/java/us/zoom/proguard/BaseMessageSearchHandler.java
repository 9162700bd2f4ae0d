/*
 * An abstract search handler that keeps the screen's fragment for subclasses and leaves the search
 * itself to them.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

/** A screen's message search, made by the screen. */
public abstract class BaseMessageSearchHandler implements MessageSearchHandler {
    private final Fragment fragment;

    public BaseMessageSearchHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
