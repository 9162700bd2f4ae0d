/*
 * Hands each fragment callback of this ZMFragment to one OnZoomFragment, which is built per
 * instance and given this fragment. Most callbacks call super first and then forward, so the
 * delegate runs after the base class has handled the event. onDestroyView works the other way
 * round. The root view that the delegate inflates is painted white before it is returned.
 */
package us.zoom.zapp.onzoom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.proguard.BackPressedHandler;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.videomeetings.R;

/**
 * A thin host that forwards lifecycle, result and back-press callbacks to an OnZoomFragment built with
 * this fragment.
 */
public class ZmOnZoomFragment extends ZMFragment implements BackPressedHandler {
    private final OnZoomFragment mOnZoomUI;

    /**
     * The delegate needs this fragment, so it is created here and belongs to this instance alone.
     */
    public ZmOnZoomFragment() {
        mOnZoomUI = new OnZoomFragment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOnZoomUI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = mOnZoomUI.onCreateView(inflater, container, savedInstanceState);
        // Colours whatever root the delegate returns; the delegate must return a non-null view.
        root.setBackgroundColor(getResources().getColor(R.color.zm_white));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Forwarded before super.onDestroyView, so the delegate runs while this fragment still
        // holds its view.
        mOnZoomUI.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mOnZoomUI.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnZoomUI.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mOnZoomUI.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnZoomUI.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mOnZoomUI.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mOnZoomUI.onStop();
    }

    @Override
    public boolean onbackpressed() {
        // Whatever OnZoomFragment returns is what this back handler reports.
        return mOnZoomUI.onbackpressed();
    }

}
