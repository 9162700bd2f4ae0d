/*
 * Wraps the tapped message item so action code receives it as one object; the item is fixed at
 * construction.
 */
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemData;

/** The message a tap was on. */
public class MessageActionParams {
    private final MessageItemData messageItem;

    public MessageActionParams(MessageItemData messageItem) {
        this.messageItem = messageItem;
    }

    public MessageItemData getMessageItem() {
        return messageItem;
    }
}
