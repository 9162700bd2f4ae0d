package messaging;

import io.flutter.plugin.common.BasicMessageChannel;

/** Stand-in: the Flutter message channel under a renamed package (io.flutter's BasicMessageChannel). */
public class MessageChannel<T> extends BasicMessageChannel<T> {
    public interface Handler<T> extends BasicMessageChannel.MessageHandler<T> {
        void dispatchCall(T message, messaging.Reply<T> reply);

        @Override
        default void onMessage(T message, BasicMessageChannel.Reply<T> reply) {
            dispatchCall(message, reply::reply);
        }
    }
}
