/*
 * One process-wide instance passes each web whiteboard state change, with its status, URL and
 * whiteboard id, to every registered listener in the order they were added. The copy-on-write list
 * lets a callback add or remove listeners without disturbing the dispatch under way.
 */
package us.zoom.internal.event;

import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's web whiteboard state changes, passed on to each listener added. */
public class SDKWhiteBoardEventUI {

    public interface SDKWhiteBoardEventListener {
        void notifyWebWBStateChanged(int wbWebStatus, String url, long wbID);
    }

    private static final SDKWhiteBoardEventUI instance = new SDKWhiteBoardEventUI();

    private final CopyOnWriteArrayList<SDKWhiteBoardEventListener> listeners = new CopyOnWriteArrayList<>();

    public static SDKWhiteBoardEventUI getInstance() {
        return instance;
    }

    public void addListener(SDKWhiteBoardEventListener listener) {
        // Null and duplicate listeners are ignored, so no listener is called twice for one change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SDKWhiteBoardEventListener listener) {
        listeners.remove(listener);
    }

    /** Called when the meeting core reports a whiteboard state. */
    public void notifyWebWBStateChanged(int wbWebStatus, String url, long wbID) {
        for (SDKWhiteBoardEventListener listener : listeners) {
            listener.notifyWebWBStateChanged(wbWebStatus, url, wbID);
        }
    }
}
