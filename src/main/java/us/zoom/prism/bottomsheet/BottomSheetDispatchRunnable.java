/*
 * One Runnable type stands in for several deferred calls. The int kind chosen at construction
 * selects which class's static onDispatch receives the stored target, cast to that class. Creator
 * and switch must agree on each kind's number and target type.
 */
package us.zoom.prism.bottomsheet;

import us.zoom.zapp.fragment.ZappFragment;
import us.zoom.zimmsg.chatlist.MMChatsListFragment;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import us.zoom.zmsg.ptapp.trigger.ZMBuddySyncInstance;

public final class BottomSheetDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The constructor takes the target first and the kind second, which is the reverse of the
     * field order.
     */
    public BottomSheetDispatchRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        // Kinds 0 to 3 map to the four named classes. Every other value, negative ones included,
        // falls to the ZMBuddySyncInstance branch. A target of the wrong class throws
        // ClassCastException only when run() executes.
        switch (kind) {
            case 0:
                ZMPrismBottomSheetDialog.onDispatch((ZMPrismBottomSheetDialog) obj);
                return;
            case 1:
                ZappFragment.onDispatch((ZappFragment) obj);
                return;
            case 2:
                MMChatsListFragment.onDispatch((MMChatsListFragment) obj);
                return;
            case 3:
                MMChatInputFragment.onDispatch((MMChatInputFragment) obj);
                return;
            default:
                ZMBuddySyncInstance.onDispatch((ZMBuddySyncInstance) obj);
                return;
        }
    }
}
