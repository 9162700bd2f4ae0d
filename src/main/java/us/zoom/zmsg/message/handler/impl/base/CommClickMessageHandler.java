/*
 * Base click handler that keeps the owning fragment for subclasses and gives the handler's queries
 * defaults: an empty message list, no thread mode and no history mode.
 */
package us.zoom.zmsg.message.handler.impl.base;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ClickMessageHandler;
import us.zoom.zmsg.view.mm.MessageItemData;

/** The click handler of a screen's messages; by default no message is listed (so none takes taps), there is no thread and it is not a history. */
public abstract class CommClickMessageHandler implements ClickMessageHandler {
    private final Fragment fragment;

    public CommClickMessageHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The screen's listed messages; none by default. */
    public List<MessageItemData> getMessageList() {
        // An immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    /** Whether the screen lists past messages (a history such as pins) rather than a live chat. */
    public boolean isHistoryMode() {
        return false;
    }

    /** The listed messages ({@link #getMessageList()}). */
    @Override
    public List<MessageItemData> getClickableMessages() {
        // Subclasses change which messages take taps by overriding getMessageList, not this
        // method.
        return getMessageList();
    }

    @Override
    public boolean isThreadMode() {
        return false;
    }
}
