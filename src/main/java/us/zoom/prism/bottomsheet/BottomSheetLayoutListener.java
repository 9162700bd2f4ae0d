/*
 * A single global-layout listener serves two targets. The kind set at construction picks either
 * ZMPrismStandardBottomSheet's shape-recording call or ZmsgFragmentHelper's dispatch, with the
 * stored object cast to match.
 */
package us.zoom.prism.bottomsheet;

import android.view.ViewTreeObserver;
import us.zoom.zmsg.fragment.ZmsgFragmentHelper;

public final class BottomSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public BottomSheetLayoutListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object obj = this.target;
        // Only kind 0 reaches the bottom sheet. Any other value treats the target as a
        // ZmsgFragmentHelper, so a mismatched pair fails with ClassCastException at layout time.
        switch (kind) {
            case 0:
                ZMPrismStandardBottomSheet.rememberOriginalShapeAppearance((ZMPrismStandardBottomSheet) obj);
                return;
            default:
                ZmsgFragmentHelper.onDispatch((ZmsgFragmentHelper) obj);
                return;
        }
    }
}
