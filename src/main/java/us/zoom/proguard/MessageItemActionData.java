/*
 * Carries the message item an action applies to, as handed to MessageItemActionHandler.onAction;
 * it is set once.
 */
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemData;

/** The message an item action is on. */
public class MessageItemActionData {
    private final MessageItemData messageItem;

    public MessageItemActionData(MessageItemData messageItem) {
        this.messageItem = messageItem;
    }

    public MessageItemData getMessageItem() {
        return messageItem;
    }
}
