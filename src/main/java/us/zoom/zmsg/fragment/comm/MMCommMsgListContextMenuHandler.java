/*
 * Builds a message's long-press menu with the subclass's createMenuItems first, then one item from
 * each custom option builder in the config. A clicked item's action id is sent to the menu
 * handler.
 */
package us.zoom.zmsg.fragment.comm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import us.zoom.proguard.ContextMenuHandler;
import us.zoom.proguard.MessageMenuConfigBuilder;
import us.zoom.proguard.MessageMenuHandler;
import us.zoom.proguard.MessageMenuItem;
import us.zoom.zmsg.view.mm.MessageItemData;

/**
 * A list screen's long-press menu: the screen's own items, then one item from each custom option
 * builder of the menu config; a picked item is performed by the menu handler.
 */
public abstract class MMCommMsgListContextMenuHandler implements ContextMenuHandler {
    private final Fragment fragment;
    private final MessageMenuHandler menuHandler;
    private final MessageMenuConfigBuilder menuConfigBuilder;

    public MMCommMsgListContextMenuHandler(Fragment fragment, MessageMenuHandler menuHandler,
            MessageMenuConfigBuilder menuConfigBuilder) {
        this.fragment = fragment;
        this.menuHandler = menuHandler;
        this.menuConfigBuilder = menuConfigBuilder;
    }

    public abstract ArrayList<MessageMenuItem> createMenuItems(FragmentActivity activity, MessageItemData item);

    @Override
    public List<MessageMenuItem> buildMenu(FragmentActivity activity, MessageItemData item) {
        // Copied into a new list, so adding the custom items never changes the list the subclass
        // returned.
        List<MessageMenuItem> items = new ArrayList<>(createMenuItems(activity, item));
        for (Function1<MessageItemData, MessageMenuItem> builder
                : menuConfigBuilder.getOptionConfig().getCustomOptionBuilders()) {
            MessageMenuItem custom = builder.invoke(item);
            // A builder that returns null offers nothing for this message and is skipped.
            if (custom != null) {
                items.add(custom);
            }
        }
        return items;
    }

    @Override
    public boolean onMenuItemClick(Fragment fragment, MessageMenuItem menuItem, MessageItemData item) {
        // False without a handler or an item; otherwise the handler's answer for the clicked
        // item's action id is returned.
        return menuHandler != null && item != null
                && menuHandler.performAction(fragment, menuItem.getActionId(), item);
    }
}
