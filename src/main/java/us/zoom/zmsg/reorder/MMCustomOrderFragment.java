/*
 * Chat ordering screen whose static hooks record the chosen context menu position and log the ids
 * of clicked views.
 */
package us.zoom.zmsg.reorder;

import android.view.View;

import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.Logger;
import us.zoom.uicommon.fragment.ZMFragment;

/** Orders the user's chats. It keeps the context menu item last chosen. */
public class MMCustomOrderFragment extends ZMFragment {
    /**
     * -1 means that no menu item has been chosen yet; positions from onContextMenuItem are stored
     * as they are.
     */
    public int chosenMenuItem = -1;

    public static void onContextMenuItem(ContextMenuAdapter menu, MMCustomOrderFragment fragment, View view, int position) {
        fragment.chosenMenuItem = position;
    }

    /** Handles a click on one of this screen's views (the clicked view may be null). */
    public static void handleClick(MMCustomOrderFragment target, View v) {
        Logger.log("MMCustomOrderFragment", "handleClick: " + (v == null ? null : v.getId()));
    }
}
