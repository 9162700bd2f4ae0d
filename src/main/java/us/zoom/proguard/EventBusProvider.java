/*
 * Minimal reflective event bus. register and unregister maintain a copy-on-write list of
 * subscribers. post walks that list, finds each subscriber's matching annotated methods with
 * subscriberMethods, and invokes them on the spot. Methods are scanned again on every post, not
 * cached.
 */
package us.zoom.proguard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat screens' event bus: a registered object receives each posted event in those of its
 * public methods marked {@code @td.e_2} whose one parameter takes the event, at once on the posting
 * thread.
 */
public final class EventBusProvider {
    private static final String TAG = "EventBusProvider";
    private static final EventBusProvider INSTANCE = new EventBusProvider();

    /**
     * Copy-on-write lets post iterate a snapshot, so a handler may register or unregister during
     * delivery; such a change takes effect from the next post.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBusProvider getInstance() {
        return INSTANCE;
    }

    /** Registering an object twice keeps one registration. */
    public void register(Object subscriber) {
        // contains and remove use equals, so an object equal to a registered one counts as the
        // same subscriber.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Delivers event to every registered subscriber method that takes it; a null event goes nowhere. */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriberMethods(subscriber.getClass())) {
                // isInstance matches subtypes too, so a method taking Object receives every event,
                // and one subscriber may have several methods run for a single event.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        Logger.error(TAG, e, "cannot call %s", method);
                    } catch (InvocationTargetException e) {
                        // A handler's RuntimeException is rethrown as it is and any other cause is
                        // wrapped; either way, delivery to the remaining methods and subscribers
                        // stops.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            }
        }
    }

    private static List<Method> subscriberMethods(Class<?> type) {
        List<Method> result = new ArrayList<>();
        // getMethods lists only public methods, including inherited ones, so handlers that are not
        // public are never found.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(td.e_2.class) && method.getParameterCount() == 1) {
                result.add(method);
            }
        }
        return result;
    }
}
