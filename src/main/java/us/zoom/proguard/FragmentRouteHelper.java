/*
 * Uses FragmentManager's result API. The Bundle carries one string, action under key, to the
 * listener set for requestKey; a newer result replaces an undelivered one.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/** Sends a route action (e.g. close) to the screens listening on a fragment manager. */
public final class FragmentRouteHelper {
    private FragmentRouteHelper() {
    }

    /** Sets the result requestKey of manager to a Bundle of key to action. */
    public static void sendRouteAction(String key, String action, FragmentManager manager, String requestKey) {
        Bundle result = new Bundle();
        result.putString(key, action);
        manager.setFragmentResult(requestKey, result);
    }
}
