/*
 * A mutable holder for one value: setValue stores the event's content, and both getContent and
 * getData return that same value, which is null until set.
 */
package us.zoom.proguard;

/** One event a web app sends to the screen that hosts it. */
public class ZappEvent<T> {
    private T content;

    public void setValue(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public T getData() {
        return content;
    }
}
