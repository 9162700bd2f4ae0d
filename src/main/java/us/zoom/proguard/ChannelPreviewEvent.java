/*
 * Immutable pairing of a message and a channel id, both set once in the constructor; neither is
 * checked for null, so readers must allow for it.
 */
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.MessageItemData;

/**
 * A request to join a public channel from its preview in a message: the message showing the
 * preview and the previewed channel's id.
 */
public class ChannelPreviewEvent {
    private final MessageItemData messageItem;
    private final String previewInfo;

    public ChannelPreviewEvent(MessageItemData messageItem, String previewInfo) {
        this.messageItem = messageItem;
        this.previewInfo = previewInfo;
    }

    public MessageItemData getMessageItem() {
        return messageItem;
    }

    /** The previewed channel's id. */
    public String getPreviewInfo() {
        return previewInfo;
    }
}
