/*
 * A generic immutable event: the int type tells how to read the payload of type T, and both are
 * fixed at construction.
 */
package us.zoom.proguard;

/** Something that happened on a chat screen, of a type, with its payload. */
public class MessageUiEvent<T> {
    private final int type;
    private final T payload;

    public MessageUiEvent(int type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
