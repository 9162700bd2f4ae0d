/*
 * Holds only a strong reference to one activity and returns it; no web views are stored here.
 */
package us.zoom.hybrid.safeweb.core;

import androidx.fragment.app.FragmentActivity;

/** The web views kept for reuse by the screens of one activity. */
public class WebViewPoolInActivity {

    private final FragmentActivity activity;

    public WebViewPoolInActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }
}
