/*
 * Holds one static check used to filter a message list down to one sender's messages.
 */
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemData;

/** Filters message lists by sender. */
public class MessageFilterHelper {
    /** Whether item was sent by senderJid. */
    public static boolean checkItem(MessageFilterHelper helper, String senderJid, MessageItemData item) {
        // A null senderJid matches nothing, not even an item with no sender; item itself must not
        // be null.
        return senderJid != null && senderJid.equals(item.getSenderJid());
    }
}
