package us.zoom.uicommon.fragment;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments. */
public class ZMFragment extends Fragment {
    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}
