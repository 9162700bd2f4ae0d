/*
 * Contract for code that performs item actions. getSupportedActions names the actions it takes,
 * and onAction gets the fragment, the message action listener and the action's data to act on.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import java.util.List;

import us.zoom.zmsg.view.mm.MessageItemAction;
import us.zoom.zmsg.view.mm.message.AbsMessageView;

/** Handles the item actions it lists as supported; onAction is true when it consumed the action. */
public interface MessageItemActionHandler {
    boolean onAction(Fragment fragment, AbsMessageView.OnMessageActionListener bus, MessageItemAction action,
            MessageItemActionData data);

    List<MessageItemAction> getSupportedActions();
}
