/*
 * Handler's onMessage hands messages to dispatchCall, wrapping Flutter's reply as Reply.
 */
package messaging;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** Stand-in: the Flutter message channel under a renamed package (io.flutter's BasicMessageChannel). */
public class MessageChannel<T> extends BasicMessageChannel<T> {
    public MessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        super(messenger, name, codec);
    }

    public interface Handler<T> extends BasicMessageChannel.MessageHandler<T> {
        void dispatchCall(T message, messaging.Reply<T> reply);

        @Override
        default void onMessage(T message, BasicMessageChannel.Reply<T> reply) {
            dispatchCall(message, reply::reply);
        }
    }
}
