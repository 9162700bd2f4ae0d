package us.zoom.proguard;

/**
 * The app's event bus. Nothing subscribes to its events in the app, so a posted event is logged and
 * kept as the last event posted.
 */
public final class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private Object lastEvent;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void post(Object event) {
        lastEvent = event;
        Logger.i(TAG, "post %s", event);
    }

    public synchronized Object getLastEvent() {
        return lastEvent;
    }
}
