/*
 * Hosts the events entry page as a lazily loaded fragment. It hands each callback it overrides to
 * one EntryUILogic, which owns the views, the web view and the wait for the ZAK.
 */
package us.zoom.zapp.onzoom.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.proguard.ZmEntryPage;
import us.zoom.proguard.ZmFragmentHost;
import us.zoom.uicommon.fragment.ZMILazyLoadFragment;

public final class ZMEventsEntryFragment extends ZMILazyLoadFragment implements ZmFragmentHost, ZmEntryPage {
    /**
     * The logic is built with this fragment, so its ViewModelProvider lookups and view lifecycle
     * owner resolve here; it exists before onCreateView runs.
     */
    private final EntryUILogic mLogic = new EntryUILogic(this);

    /**
     * The bundle becomes the arguments that loadPage reads: url, version, device, time_zone and
     * lang. Without a non-empty url nothing loads.
     */
    public static ZMEventsEntryFragment newInstance(Bundle bundle) {
        ZMEventsEntryFragment fragment = new ZMEventsEntryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoadData() {
        // Starts the first load through loadWhenReady; loadPage does nothing while the web view is
        // null.
        this.mLogic.loadWhenReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.mLogic.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.mLogic.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes the ZAK listener, the pending timeout and the web view before the base class
        // finishes its view teardown.
        this.mLogic.onViewDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden is true, status bar rendering is turned back on and the page is sent
        // viewWillDisappear; when false, the reverse happens.
        this.mLogic.onVisibilityChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mLogic.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.mLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mLogic.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mLogic.onStop();
    }

    @Override
    public boolean onbackpressed() {
        return this.mLogic.onbackpressed();
    }
}
