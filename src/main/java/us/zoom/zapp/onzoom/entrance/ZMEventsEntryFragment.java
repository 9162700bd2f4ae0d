package us.zoom.zapp.onzoom.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.proguard.ZmEntryPage;
import us.zoom.proguard.ZmFragmentHost;
import us.zoom.uicommon.fragment.ZMILazyLoadFragment;

/**
 * Thin host that forwards lifecycle, permission and activity-result callbacks to EntryUILogic. All
 * view and web state lives there.
 */
public final class ZMEventsEntryFragment extends ZMILazyLoadFragment implements ZmFragmentHost, ZmEntryPage {
    /**
     * Created with the fragment, so one logic object serves every view the fragment creates and
     * destroys.
     */
    private final EntryUILogic mLogic = new EntryUILogic(this);

    public static ZMEventsEntryFragment newInstance(Bundle bundle) {
        ZMEventsEntryFragment zMEventsEntryFragment = new ZMEventsEntryFragment();
        zMEventsEntryFragment.setArguments(bundle);
        return zMEventsEntryFragment;
    }

    @Override
    public void lazyLoadData() {
        // Loads at once if the ZAK is ready; otherwise it waits and arms the timeout.
        this.mLogic.loadWhenReady();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        this.mLogic.onActivityResult(i, i2, intent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return this.mLogic.createView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        // Logic teardown runs before super, so listeners and the web view are released while the
        // view still exists.
        this.mLogic.onViewDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // z is true when the fragment becomes hidden.
        this.mLogic.onVisibilityChanged(z);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mLogic.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        this.mLogic.onRequestPermissionsResult(i, strArr, iArr);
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
