/*
 * A single loaded flag gates lazyLoadData. Both resuming and being shown while resumed try to
 * load, and the first try that finds the fragment visible wins.
 */
package us.zoom.uicommon.fragment;

/** A fragment that loads its data once, the first time it is resumed while not hidden. */
public abstract class ZMILazyLoadFragment extends ZMFragment {
    private boolean loaded;

    protected abstract void lazyLoadData();

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown while paused loads at its next onResume instead. The flag isn't saved,
        // so a recreated fragment loads again.
        if (isResumed()) {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        if (!loaded && !isHidden()) {
            loaded = true;
            lazyLoadData();
        }
    }
}
