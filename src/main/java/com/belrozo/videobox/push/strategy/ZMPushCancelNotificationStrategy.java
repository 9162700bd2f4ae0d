/*
 * Removes a notification that a ZMPushNotificationStrategy posted. It rebuilds the same id from
 * category and the data's keyField value, then cancels it. It never posts anything.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;

import com.google.firebase.messaging.a0_2;

import java.util.Map;

/**
 * Takes back the notification of the subject that the data's keyField names (a chat read elsewhere,
 * a call answered or ended, an invitation withdrawn).
 */
public class ZMPushCancelNotificationStrategy extends ZMPushBaseStrategy {

    private static final long serialVersionUID = 1L;

    private final String category;
    private final String keyField;

    public ZMPushCancelNotificationStrategy(String serverPushTag, String category, String keyField) {
        super(serverPushTag);
        this.category = category;
        this.keyField = keyField;
    }

    @Override
    public void execute(Context context, Map<String, String> messageData, a0_2 message) {
        // A cancel matches only when category and keyField equal the showing strategy's. A missing
        // key cancels the shared keyless id built from "category:".
        ZMPushNotifier.cancel(context, ZMPushNotifier.idOf(category, messageData.get(keyField)));
    }
}
