package us.zoom.zmsg.reorder;

import android.view.View;

import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.uicommon.fragment.ZMFragment;

/** Orders the user's chats. It keeps the context menu item last chosen. */
public class MMCustomOrderFragment extends ZMFragment {
    public int chosenMenuItem = -1;

    public static void onContextMenuItem(ContextMenuAdapter menu, MMCustomOrderFragment fragment, View view, int position) {
        fragment.chosenMenuItem = position;
    }
}
