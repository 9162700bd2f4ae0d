/*
 * One process-wide instance passes each new-share-source event to every registered listener, in
 * the order they were added. The listeners sit in a copy-on-write list, so a dispatch walks a
 * snapshot, and a listener added or removed during a callback does not change the loop under way.
 */
package us.zoom.internal.event;

import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's share UI events, passed on to each listener added. */
public class SDKShareUIEventHandler {

    public interface ISDKShareUIEventListener {
        /** The share of {@code shareUserId} can now be viewed. */
        void OnNewShareSourceViewable(long shareUserId);
    }

    /** A listener that ignores every event; override the ones wanted. */
    public static class SimpleSDKShareUIEventListener implements ISDKShareUIEventListener {
        @Override
        public void OnNewShareSourceViewable(long shareUserId) {
        }
    }

    private static final SDKShareUIEventHandler instance = new SDKShareUIEventHandler();

    private final CopyOnWriteArrayList<ISDKShareUIEventListener> listeners = new CopyOnWriteArrayList<>();

    public static SDKShareUIEventHandler getInstance() {
        return instance;
    }

    public void addListener(ISDKShareUIEventListener listener) {
        // Null and an already registered listener (by equals) are ignored, so each listener hears
        // an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ISDKShareUIEventListener listener) {
        listeners.remove(listener);
    }

    /** Called when the meeting core reports a new viewable share source. */
    public void onNewShareSourceViewable(long shareUserId) {
        for (ISDKShareUIEventListener listener : listeners) {
            listener.OnNewShareSourceViewable(shareUserId);
        }
    }
}
