package messaging;

import io.flutter.plugin.common.BasicMessageChannel;

/** Stand-in: a Flutter channel reply under a renamed package (BasicMessageChannel.Reply). */
public interface Reply<T> extends BasicMessageChannel.Reply<T> {
    void send(T reply);

    @Override
    default void reply(T reply) {
        send(reply);
    }
}
