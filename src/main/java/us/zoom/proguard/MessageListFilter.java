/*
 * A non-instantiable holder of the Condition callback that decides which items a message list
 * keeps.
 */
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemData;

/** A filter of a message list. */
public final class MessageListFilter {
    private MessageListFilter() {
    }

    /** Whether a message stays in the list. */
    public interface Condition {
        boolean matches(MessageItemData item);
    }
}
