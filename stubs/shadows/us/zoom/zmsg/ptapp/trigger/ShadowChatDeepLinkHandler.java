// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zmsg.ptapp.trigger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.zapp.internal.jni.NativeCallLog;

/**
 * The native deep-link bridge: every call is recorded, and the UI actions and events registered
 * (less those unregistered) and the UI handler's handle are kept so they can be read back.
 */
@Implements(ChatDeepLinkHandler.class)
public class ShadowChatDeepLinkHandler {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static final Set<String> actions = new LinkedHashSet<>();
    private static final Set<String> events = new LinkedHashSet<>();
    private static long uiHandle;

    @Resetter
    public static synchronized void reset() {
        LOG.clear();
        actions.clear();
        events.clear();
        uiHandle = 0;
    }

    public static synchronized List<String> registeredActions() {
        return new ArrayList<>(actions);
    }

    public static synchronized List<String> registeredEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized long registeredUIHandle() {
        return uiHandle;
    }

    @Implementation
    protected void NotifyAppBridgeEventImpl(long nativeHandle, int eventType, String action, String payload) {
        LOG.add("NotifyAppBridgeEventImpl", nativeHandle, eventType, action, payload);
    }

    @Implementation
    protected void RegisterUIActionsImpl(long nativeHandle, List<String> actionArray) {
        LOG.add("RegisterUIActionsImpl", nativeHandle, new ArrayList<>(actionArray));
        synchronized (ShadowChatDeepLinkHandler.class) {
            actions.addAll(actionArray);
        }
    }

    @Implementation
    protected void RegisterUIEventsImpl(long nativeHandle, List<String> eventArray) {
        LOG.add("RegisterUIEventsImpl", nativeHandle, new ArrayList<>(eventArray));
        synchronized (ShadowChatDeepLinkHandler.class) {
            events.addAll(eventArray);
        }
    }

    @Implementation
    protected void RegisterUIHandlerImpl(long nativeHandle, long uiNativeHandle) {
        LOG.add("RegisterUIHandlerImpl", nativeHandle, uiNativeHandle);
        synchronized (ShadowChatDeepLinkHandler.class) {
            uiHandle = uiNativeHandle;
        }
    }

    @Implementation
    protected void UnregisterUIActionsImpl(long nativeHandle, List<String> actionArray) {
        LOG.add("UnregisterUIActionsImpl", nativeHandle, new ArrayList<>(actionArray));
        synchronized (ShadowChatDeepLinkHandler.class) {
            actions.removeAll(actionArray);
        }
    }

    @Implementation
    protected void UnregisterUIEventsImpl(long nativeHandle, List<String> eventArray) {
        LOG.add("UnregisterUIEventsImpl", nativeHandle, new ArrayList<>(eventArray));
        synchronized (ShadowChatDeepLinkHandler.class) {
            events.removeAll(eventArray);
        }
    }
}
