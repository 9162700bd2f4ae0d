package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: the Firebase push
 * message as the push strategies receive it. Firebase's RemoteMessage is final, so this wraps one and
 * hands on to it.
 */
public final class a0_2 {

    private final RemoteMessage remoteMessage;

    public a0_2(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
    }

    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }

    /** The push's data payload, empty for none. */
    public Map<String, String> getData() {
        return remoteMessage == null ? Collections.emptyMap() : remoteMessage.getData();
    }

    /** The notification payload's title, or null. */
    public String getTitle() {
        RemoteMessage.Notification n = remoteMessage == null ? null : remoteMessage.getNotification();
        return n == null ? null : n.getTitle();
    }

    /** The notification payload's body, or null. */
    public String getBody() {
        RemoteMessage.Notification n = remoteMessage == null ? null : remoteMessage.getNotification();
        return n == null ? null : n.getBody();
    }
}
