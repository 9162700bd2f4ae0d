/*
 * Stores the unread number a push carries, under its own tag, in the "zm_push" preferences. It
 * posts nothing and always lets the next strategies run.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;

import com.google.firebase.messaging.a0_2;

import java.util.Map;

import us.zoom.proguard.Logger;

/**
 * Keeps the unread count the server sends with a chat push; the push itself still has to be shown,
 * so the strategies after it handle it too.
 */
public class ZMPushUnreadCountStrategy extends ZMPushBaseNeedNextHandleStrategy {

    private static final String TAG = "ZMPushUnreadCountStrategy";
    private static final long serialVersionUID = 1L;

    public static final String PREFS = "zm_push";

    public ZMPushUnreadCountStrategy(String serverPushTag) {
        super(serverPushTag);
    }

    @Override
    public void execute(Context context, Map<String, String> messageData, a0_2 message) {
        try {
            // Example: {"chat_unread_count":"7"} stores 7 under "chat_unread_count". A missing
            // value or "7a" makes parseInt throw NumberFormatException, and the stored count stays
            // as it was.
            int count = Integer.parseInt(messageData.get(getServerPushTag()));
            // apply writes to disk in the background, but readers of the same preferences see the
            // new value at once.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(getServerPushTag(), count).apply();
        } catch (NumberFormatException e) {
            Logger.log(TAG, "execute: bad count %s", messageData.get(getServerPushTag()));
        }
    }

    @Override
    public boolean isNeedNextStrategyHandle() {
        return true;
    }
}
