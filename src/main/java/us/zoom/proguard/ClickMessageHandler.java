package us.zoom.proguard;

import java.util.List;

import us.zoom.zmsg.view.mm.MessageItemData;

/** Which messages of a screen take taps, and how the screen lists them. */
public interface ClickMessageHandler {
    /** The messages a tap may go to (e.g. to step between a message's pictures). */
    List<MessageItemData> getClickableMessages();

    /** Whether the screen shows one thread's replies. */
    boolean isThreadMode();
}
