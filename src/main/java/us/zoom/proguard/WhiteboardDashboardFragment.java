/*
 * Puts a whiteboard dashboard over the activity's content and takes such dashboards away again;
 * the fragment itself only inflates its layout. show adds the dashboard under TAG and commits at
 * once, so the fragment it returns is already attached, and dismissAll finds dashboards by type,
 * not by tag.
 */
package us.zoom.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/** The whiteboard dashboard: the list of whiteboards, closed by its close button. */
public class WhiteboardDashboardFragment extends Fragment {

    public static final String TAG = "WhiteboardDashboardFragment";

    /** Shows a dashboard over the activity's content. */
    public static WhiteboardDashboardFragment show(FragmentManager fm) {
        WhiteboardDashboardFragment fragment = new WhiteboardDashboardFragment();
        // commitNow runs the add before returning, and it throws if the manager has already saved
        // its state.
        fm.beginTransaction().add(android.R.id.content, fragment, TAG).commitNow();
        return fragment;
    }

    /** Removes every dashboard the manager holds. */
    public static void dismissAll(FragmentManager fm) {
        // Matched by type, so a dashboard added under another tag is removed too; each removal
        // commits at once in its own transaction, allowing state loss.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof WhiteboardDashboardFragment) {
                fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_whiteboard_dashboard, container, false);
    }
}
