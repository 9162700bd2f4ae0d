/*
 * Shows the whiteboard option sheet as a dialog fragment whose content is the inflated sheet
 * layout. show uses showNow, so the sheet is added under TAG and attached before the fragment is
 * returned.
 */
package us.zoom.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/** The whiteboard's option sheet, a dialog with a cancel button. */
public class WhiteboardOptionSheetFragment extends DialogFragment {

    public static final String TAG = "WhiteboardOptionSheetFragment";

    public static WhiteboardOptionSheetFragment show(FragmentManager fm) {
        WhiteboardOptionSheetFragment fragment = new WhiteboardOptionSheetFragment();
        // showNow commits at once; like commitNow it throws if the manager's state is already
        // saved.
        fragment.showNow(fm, TAG);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_whiteboard_option_sheet, container, false);
    }
}
