package vg;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in: the Flutter message channel under an obfuscated name (io.flutter's
 * BasicMessageChannel). c_2 is its message handler, d_2 a reply.
 */
public class b_2<T> extends BasicMessageChannel<T> {
    public b_2(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        super(messenger, name, codec);
    }

    public interface c_2<T> extends BasicMessageChannel.MessageHandler<T> {
        void b(T message, a_2 reply);

        @Override
        @SuppressWarnings("unchecked")
        default void onMessage(T message, BasicMessageChannel.Reply<T> reply) {
            b(message, list -> reply.reply((T) list));
        }
    }

    public interface d_2<T> extends BasicMessageChannel.Reply<T> {
        void c(T reply);

        @Override
        default void reply(T reply) {
            c(reply);
        }
    }
}
