/*
 * Sets or logs the host activity's title when the web app shown changes.
 */
package us.zoom.proguard;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Tells a web app fragment's host activity that the app shown has changed. */
public final class ZappHostNotifier {
    private static final String TAG = "ZappHostNotifier";

    private ZappHostNotifier() {
    }

    /** The meeting's host keeps its own title, so the change is only logged. */
    public static void notifyChanged(Fragment fragment) {
        Logger.info(TAG, "web app changed in %s", ZappFragmentHelper.getHostInfo(fragment));
    }

    /** Shows the app's title in the host activity, when hostInfo (see ZappFragmentHelper) names it. */
    public static void notifyChanged(Fragment fragment, String title, String hostInfo) {
        Activity activity = fragment.getActivity();
        // Compares the full class name with the one that ZappFragmentHelper.getHostInfo gave
        // earlier. A detached fragment or a different host activity leaves the title as it is.
        if (activity != null && activity.getClass().getName().equals(hostInfo)) {
            activity.setTitle(title);
        }
    }
}
