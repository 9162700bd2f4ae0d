/*
 * Fragment that creates one AuthVerifyLogic in its constructor, hands it this fragment, and passes
 * its view and lifecycle callbacks to it. The logic reads the start URL from this fragment's
 * arguments under AuthVerifyLogic.URL_KEY. Most callbacks call super first; onDestroyView calls
 * the logic first.
 */
package us.zoom.zapp.onzoom.authverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.uicommon.fragment.ZMFragment;

public final class ZMAuthVerifyFragment extends ZMFragment {
    private final AuthVerifyLogic mLogic;

    public ZMAuthVerifyFragment() {
        mLogic = new AuthVerifyLogic(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mLogic.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes entirely from the logic, which also sets up the web view, the observers
        // and the first load.
        return mLogic.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so cookies are cleared and the web view destroyed while
        // the view still exists.
        mLogic.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogic.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLogic.onStop();
    }
}
