/*
 * Turns a push into one posted notification through ZMPushNotifier. The id comes from category
 * plus the data's keyField value, the text from title and body, and the tap action from tapIntent,
 * which subclasses override.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.a0_2;

import java.util.Map;

/**
 * Shows the push's title and body as a notification of its category; the data's keyField names the
 * subject (a call, a meeting, a mail), so a later push of the same subject replaces or cancels it.
 */
public class ZMPushNotificationStrategy extends ZMPushBaseStrategy {

    private static final long serialVersionUID = 1L;

    protected final String category;
    protected final String keyField;

    public ZMPushNotificationStrategy(String serverPushTag, String category, String keyField) {
        super(serverPushTag);
        this.category = category;
        this.keyField = keyField;
    }

    @Override
    public void execute(Context context, Map<String, String> messageData, a0_2 message) {
        // Example: category "mail", keyField "mail_id" and data {"mail_id":"42"} post under
        // idOf("mail","42"). A second push with mail_id 42 replaces that notification instead of
        // adding one.
        ZMPushNotifier.show(context, category, ZMPushNotifier.idOf(category, messageData.get(keyField)),
                title(messageData, message), body(messageData, message), tapIntent(context, messageData));
    }

    /** What tapping the notification opens; null opens the app. */
    protected Intent tapIntent(Context context, Map<String, String> messageData) {
        return null;
    }
}
