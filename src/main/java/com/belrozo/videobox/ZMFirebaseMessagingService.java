/*
 * Firebase delivers messages to onMessageReceived, which hands the data map and a wrapped message
 * to dispatch. dispatch walks the lazily built group list and calls handlePush on every group
 * whose server tags share a key with the data. One push can therefore reach several groups, in
 * list order. The list is built once and never changes afterwards.
 */
package com.belrozo.videobox;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belrozo.videobox.push.ZMPushAvayaStrategyGroup;
import com.belrozo.videobox.push.ZMPushBaseStrategyGroup;
import com.belrozo.videobox.push.ZMPushChatStrategyGroup;
import com.belrozo.videobox.push.ZMPushMailStrategyGroup;
import com.belrozo.videobox.push.ZMPushMarketStrategyGroup;
import com.belrozo.videobox.push.ZMPushMeetingStrategyGroup;
import com.belrozo.videobox.push.ZMPushPhoneStrategyGroup;
import com.belrozo.videobox.push.ZMPushWorkspaceStrategyGroup;
import com.belrozo.videobox.push.ZMPushZMEventStrategyGroup;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.a0_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import us.zoom.proguard.Logger;

/**
 * Where Firebase delivers the app's pushes. Each push goes to every category group that has one of
 * the push's data keys among its server tags; a push no group claims is a chat push, whose group
 * falls back to showing it as a chat message.
 */
public class ZMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "ZMFirebaseMessagingService";

    /** The push code's log. */
    public static class PushLogger {
        public static void log(String tag, String msg) {
            Logger.log(tag, msg);
        }
    }

    /**
     * Written only inside the synchronized getStrategyGroups, so concurrent first calls build it
     * just once.
     */
    private static List<ZMPushBaseStrategyGroup> groups;

    /** The category groups, built once, in the order a push visits them; the first is chat's. */
    public static synchronized List<ZMPushBaseStrategyGroup> getStrategyGroups() {
        if (groups == null) {
            // The list is unmodifiable, so nothing can reorder it; the fallback in dispatch relies
            // on index 0 being the chat group.
            groups = Collections.unmodifiableList(Arrays.asList(
                    new ZMPushChatStrategyGroup(),
                    new ZMPushAvayaStrategyGroup(),
                    new ZMPushMeetingStrategyGroup(),
                    new ZMPushPhoneStrategyGroup(),
                    new ZMPushMailStrategyGroup(),
                    new ZMPushMarketStrategyGroup(),
                    new ZMPushWorkspaceStrategyGroup(),
                    new ZMPushZMEventStrategyGroup()));
        }
        return groups;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // The data map is passed on together with the message wrapped in a0_2.
        dispatch(this, remoteMessage.getData(), new a0_2(remoteMessage));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        PushLogger.log(TAG, "onNewToken");
    }

    static void dispatch(Context context, Map<String, String> data, a0_2 message) {
        boolean handled = false;
        for (ZMPushBaseStrategyGroup group : getStrategyGroups()) {
            // Not disjoint means at least one shared key. Example: if chat lists key x and meeting
            // lists key y, a push with x and y is handled by chat, then by meeting.
            if (!Collections.disjoint(group.getServerPushTagList(), data.keySet())) {
                PushLogger.log(TAG, "dispatch: " + group.getClass().getSimpleName());
                group.handlePush(context, data, message);
                handled = true;
            }
        }
        // Empty data, or no shared key anywhere, leaves handled false, and the chat group gets the
        // push.
        if (!handled) {
            getStrategyGroups().get(0).handlePush(context, data, message);
        }
    }
}
