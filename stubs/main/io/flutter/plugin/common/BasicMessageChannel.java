package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's message channel (the engine is a host, not rebuilt): a named
 * channel whose handler gets each message with a reply to answer it. vg.b_2 and
 * messaging.MessageChannel are this type under other names.
 */
public class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }
}
