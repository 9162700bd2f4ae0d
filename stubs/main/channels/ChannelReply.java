// Stand-in for a Flutter message-channel reply (the engine is a host) under a renamed package.
package channels;

import androidx.annotation.Nullable;

/** Sends a reply to a channel message. */
public interface ChannelReply {
    void send(@Nullable Object reply);
}
