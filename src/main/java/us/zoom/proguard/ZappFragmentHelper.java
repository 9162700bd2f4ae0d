/*
 * Derives a host key for a web-app fragment: the fully qualified class name of its activity, which
 * ZappHostNotifier later compares to decide whether to set a title.
 */
package us.zoom.proguard;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Facts about where a web app's fragment is shown. */
public final class ZappFragmentHelper {
    private ZappFragmentHelper() {
    }

    /** The class name of the activity hosting the fragment, or "" when it is detached. */
    public static String getHostInfo(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return activity == null ? "" : activity.getClass().getName();
    }
}
