/*
 * Non-instantiable holder of the Callback interface, which is given the UiElement that an event is
 * dispatched to.
 */
package us.zoom.proguard;

/** A queued UI event; its Callback gets the screen the event runs on. */
public final class UiEventTask {
    private UiEventTask() {
    }

    public interface Callback {
        void dispatchEvent(UiElement element);
    }
}
