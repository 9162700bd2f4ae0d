// Stand-in for the Flutter firebase_core plugin's Pigeon messages (host): its host API and the
// result that answers a call with a list reply.
package firebase;

import java.util.ArrayList;

import messaging.Reply;
import platform.PlatformMessages;

public final class CoreMessages {
    private CoreMessages() {
    }

    public interface HostApi {
        /** Answers one call: [result] on success, the wrapped error on failure. */
        final class ListReply {
            private final ArrayList<Object> wrapped;
            private final Reply<Object> reply;

            public ListReply(ArrayList<Object> wrapped, Reply<Object> reply) {
                this.wrapped = wrapped;
                this.reply = reply;
            }

            public void success(Object result) {
                wrapped.add(0, result);
                reply.send(wrapped);
            }

            public void error(Throwable error) {
                reply.send(PlatformMessages.wrapError(error));
            }
        }
    }
}
