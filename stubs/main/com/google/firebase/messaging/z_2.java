package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: Firebase
 * Messaging's proxy-notification preferences (the file ProxyNotificationPreferences uses).
 */
public final class z_2 {
    private z_2() {
    }

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }
}
