/*
 * Forwards deep-link UI registration and app-bridge event calls to a native handler identified by
 * mNativeHandle. Each public method guards exactly one native method. A zero handle, an empty
 * action, an empty or null list, or a null UI handler turns the call into a silent no-op, and the
 * caller gets no signal that nothing was sent. Actions and events are registered and removed
 * through separate list-based method pairs.
 */
package us.zoom.zmsg.ptapp.trigger;

import java.util.List;

import us.zoom.proguard.ListUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.zmsg.ptapp.callback.ZoomChatDeepLinkUI;

public class ChatDeepLinkHandler {
    public static final String TAG = "ChatDeepLinkHandler";
    private final long mNativeHandle;

    public ChatDeepLinkHandler(long mNativeHandle) {
        this.mNativeHandle = mNativeHandle;
    }

    private native void NotifyAppBridgeEventImpl(long mNativeHandle, int eventType, String action, String payload);

    private native void RegisterUIActionsImpl(long mNativeHandle, List<String> actionArray);

    private native void RegisterUIEventsImpl(long mNativeHandle, List<String> eventArray);

    private native void RegisterUIHandlerImpl(long mNativeHandle, long uiNativeHandle);

    private native void UnregisterUIActionsImpl(long mNativeHandle, List<String> actionArray);

    private native void UnregisterUIEventsImpl(long mNativeHandle, List<String> eventArray);

    /**
     * Only action is checked; eventType and payload pass to native code as given, including a null
     * payload.
     */
    public void NotifyAppBridgeEvent(int eventType, String action, String payload) {
        if (this.mNativeHandle != 0L && !StringUtils.isEmptyOrNull(action)) {
            this.NotifyAppBridgeEventImpl(this.mNativeHandle, eventType, action, payload);
        }

    }

    public void registerUIActions(List<String> actionArray) {
        if (this.mNativeHandle != 0L && !ListUtil.isEmpty(actionArray)) {
            this.RegisterUIActionsImpl(this.mNativeHandle, actionArray);
        }

    }

    public void registerUIEvents(List<String> eventArray) {
        if (this.mNativeHandle != 0L && !ListUtil.isEmpty(eventArray)) {
            this.RegisterUIEventsImpl(this.mNativeHandle, eventArray);
        }

    }

    /**
     * Only the UI object's native handle is passed to native code, not the Java object.
     */
    public void registerUIHandler(ZoomChatDeepLinkUI uiHandler) {
        if (this.mNativeHandle != 0L && uiHandler != null) {
            this.RegisterUIHandlerImpl(this.mNativeHandle, uiHandler.getNativeHandle());
        }

    }

    /**
     * An empty or null list is skipped, so nothing is unregistered; the register methods follow
     * the same rule.
     */
    public void unRegisterUIEvents(List<String> eventArray) {
        if (this.mNativeHandle != 0L && !ListUtil.isEmpty(eventArray)) {
            this.UnregisterUIEventsImpl(this.mNativeHandle, eventArray);
        }

    }

    public void unregisterUIActions(List<String> actionArray) {
        if (this.mNativeHandle != 0L && !ListUtil.isEmpty(actionArray)) {
            this.UnregisterUIActionsImpl(this.mNativeHandle, actionArray);
        }

    }
}
