/*
 * Contract for a screen's message search: the screen reports each new key through
 * onSearchKeyChanged and reads the matches back through getSearchResults.
 */
package us.zoom.proguard;

import java.util.List;

import us.zoom.zmsg.view.mm.MessageItemData;

/** Searches a screen's messages. */
public interface MessageSearchHandler {
    /** The messages matching the current key; null when there is no search. */
    List<MessageItemData> getSearchResults();

    void onSearchKeyChanged(String key);
}
