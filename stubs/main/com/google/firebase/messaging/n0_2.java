package com.google.firebase.messaging;

import android.content.Intent;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: Firebase Messaging's
 * wake-lock holder. It hands on to the real (package-private) WakeLockHolder.
 */
public final class n0_2 {
    private n0_2() {
    }

    /** Releases the wake lock taken for a wakeful intent, once its work is done. */
    public static void b(Intent intent) {
        WakeLockHolder.completeWakefulIntent(intent);
    }
}
