/*
 * Two-step contract: buildMenu supplies the entries for a long-pressed message, and
 * onMenuItemClick later receives one of those entries together with the same message.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import us.zoom.zmsg.view.mm.MessageItemData;

/** Builds a message's long-press menu and performs the entry picked from it. */
public interface ContextMenuHandler {
    List<MessageMenuItem> buildMenu(FragmentActivity activity, MessageItemData item);

    /** true when the entry's action was performed. */
    boolean onMenuItemClick(Fragment fragment, MessageMenuItem menuItem, MessageItemData item);
}
