package vg;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * Stand-in: the Flutter message channel under an obfuscated name (io.flutter's
 * BasicMessageChannel). c_2 is its message handler, d_2 a reply.
 */
public class b_2<T> extends BasicMessageChannel<T> {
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
