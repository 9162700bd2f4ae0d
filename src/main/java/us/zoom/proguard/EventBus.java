/*
 * Singleton facade whose post forwards every event to EventBusProvider's instance; it holds no
 * subscribers of its own.
 */
package us.zoom.proguard;

/**
 * The app's default event bus, under the name the web-app core posts to: the same bus as
 * {@link EventBusProvider}'s, whose registered subscribers receive each event.
 */
public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventBusProvider.getInstance().post(event);
    }
}
