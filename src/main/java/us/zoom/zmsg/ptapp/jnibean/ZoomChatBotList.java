/*
 * Java side of a native chat-bot list object. Each public method checks that the native handle is
 * non-zero and that its text or list input is non-empty before it calls the matching native
 * method; otherwise it returns a fixed fallback without calling native code.
 */
package us.zoom.zmsg.ptapp.jnibean;

import java.util.Collection;
import java.util.List;

import us.zoom.proguard.ListUtil;
import us.zoom.proguard.StringUtils;

public class ZoomChatBotList {
    private static final String TAG = "ZoomChatBotList";
    private final long mNativeHandle;

    public ZoomChatBotList(long mNativeHandle) {
        this.mNativeHandle = mNativeHandle;
    }

    private native String addAppToGroupImpl(long mNativeHandle, String text, List<String> list);

    private native boolean canDisplayAddAppToGroupWhenMentionImpl(long mNativeHandle, String text);

    private native void fetchGroupAppsByGroupIdFromXMSImpl(long mNativeHandle, String text);

    private native boolean isMentionAppEnabledImpl(long mNativeHandle);

    /**
     * Needs both a non-empty text and a non-empty list; any failed check returns an empty string
     * rather than null.
     */
    public String addAppToGroup(String text, List<String> list) {
        return this.mNativeHandle != 0L && !StringUtils.isEmptyOrNull(text) && !ListUtil.isEmpty((Collection<String>) list) ? this.addAppToGroupImpl(this.mNativeHandle, text, list) : "";
    }

    public boolean canDisplayAddAppToGroupWhenMention(String text) {
        return this.mNativeHandle != 0L && !StringUtils.isEmptyOrNull(text) ? this.canDisplayAddAppToGroupWhenMentionImpl(this.mNativeHandle, text) : false;
    }

    public void fetchGroupAppsByGroupIdFromXMS(String text) {
        if (this.mNativeHandle != 0L && !StringUtils.isEmptyOrNull(text)) {
            this.fetchGroupAppsByGroupIdFromXMSImpl(this.mNativeHandle, text);
        }

    }

    /**
     * A zero handle yields false without calling native code.
     */
    public boolean isMentionAppEnabled() {
        return this.mNativeHandle == 0L ? false : this.isMentionAppEnabledImpl(this.mNativeHandle);
    }
}
