package us.zoom.zmsg.ptapp.callback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the messenger's native core (not available here): the listeners of one of its
 * callback hubs. The core, or a test in its place, reports a callback with dispatch, which calls
 * each listener registered at that moment in the order added; adding a listener twice keeps one.
 */
public class UIListenerList<L> {
    private final List<L> listeners = new ArrayList<>();

    public synchronized void addListener(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(L listener) {
        listeners.remove(listener);
    }

    /** Calls callback on a snapshot, so a listener may add or remove listeners while called. */
    public void dispatch(Consumer<L> callback) {
        List<L> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (L listener : snapshot) {
            callback.accept(listener);
        }
    }
}
