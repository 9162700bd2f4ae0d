package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Flutter engine's message channel (the engine is a host, not rebuilt): a named
 * channel whose handler gets each message with a reply to answer it. Messages and replies go
 * through the codec and the in-process BinaryMessenger. vg.b_2 and messaging.MessageChannel are
 * this type under other names.
 */
public class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // Flutter's channel catches a RuntimeException from decoding or from the handler, logs it
        // and replies null; here it propagates and the message gets no reply.
        messenger.setMessageHandler(name, (ByteBuffer message, BinaryMessenger.BinaryReply binaryReply) ->
                handler.onMessage(codec.decodeMessage(message),
                        reply -> binaryReply.reply(codec.encodeMessage(reply))));
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null
                : binaryReply -> callback.reply(codec.decodeMessage(binaryReply)));
    }
}
