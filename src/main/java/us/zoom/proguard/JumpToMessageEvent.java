/*
 * Carries the message item to open in its chat; the item is fixed at construction and is not
 * checked for null.
 */
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemData;

/** A request to show a message in its chat. */
public class JumpToMessageEvent {
    private final MessageItemData messageItem;

    public JumpToMessageEvent(MessageItemData messageItem) {
        this.messageItem = messageItem;
    }

    public MessageItemData getMessageItem() {
        return messageItem;
    }
}
