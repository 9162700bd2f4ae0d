/*
 * Closes a page either by finishing its host activity or by removing the fragment, whichever fits
 * how the page is placed.
 */
package us.zoom.uicommon.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/** A page of the app that can close itself. */
public class BaseFragment extends ZMFragment {

    /** Closes the page. */
    public void dismiss() {
        finishFragment(true);
    }

    /**
     * Closes this page: with finishActivity, the activity finishes when this is its page (the
     * fragment in its content view); otherwise the fragment is removed.
     */
    public void finishFragment(boolean finishActivity) {
        Activity activity = getActivity();
        // A detached or not-yet-added fragment has nothing to close, so the call does nothing.
        if (activity == null || !isAdded()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (finishActivity && manager.findFragmentById(android.R.id.content) == this) {
            activity.finish();
        } else if (!manager.isStateSaved()) {
            manager.beginTransaction().remove(this).commit();
        }
    }
}
