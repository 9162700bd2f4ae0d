// Stand-in for the app's native core (not available here), used by the tests and the start.
package us.zoom.zmsg.ptapp.jnibean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import us.zoom.zapp.internal.jni.NativeCallLog;

/**
 * The native list of chat apps and bots: every call is recorded. Apps added to a group are kept
 * per group (read back with appsOf) and the add is taken under a new request id, which it returns.
 * Mentioning apps is enabled and the add-to-group offer is shown.
 */
@Implements(ZoomChatBotList.class)
public class ShadowZoomChatBotList {
    public static final NativeCallLog LOG = new NativeCallLog();
    private static final Map<String, Set<String>> groupApps = new LinkedHashMap<>();

    @Resetter
    public static synchronized void reset() {
        LOG.clear();
        groupApps.clear();
    }

    public static synchronized List<String> appsOf(String groupId) {
        Set<String> apps = groupApps.get(groupId);
        return apps == null ? new ArrayList<>() : new ArrayList<>(apps);
    }

    @Implementation
    protected String addAppToGroupImpl(long nativeHandle, String groupId, List<String> appIds) {
        String reqId = UUID.randomUUID().toString();
        LOG.add("addAppToGroupImpl", nativeHandle, groupId, new ArrayList<>(appIds), reqId);
        synchronized (ShadowZoomChatBotList.class) {
            groupApps.computeIfAbsent(groupId, k -> new LinkedHashSet<>()).addAll(appIds);
        }
        return reqId;
    }

    @Implementation
    protected boolean canDisplayAddAppToGroupWhenMentionImpl(long nativeHandle, String text) {
        LOG.add("canDisplayAddAppToGroupWhenMentionImpl", nativeHandle, text);
        return true;
    }

    @Implementation
    protected void fetchGroupAppsByGroupIdFromXMSImpl(long nativeHandle, String groupId) {
        LOG.add("fetchGroupAppsByGroupIdFromXMSImpl", nativeHandle, groupId);
    }

    @Implementation
    protected boolean isMentionAppEnabledImpl(long nativeHandle) {
        LOG.add("isMentionAppEnabledImpl", nativeHandle);
        return true;
    }
}
