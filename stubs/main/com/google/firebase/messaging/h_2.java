package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: Firebase
 * Messaging's intent service, whose task finishing an intent releases the intent's wake lock
 * through Firebase's WakeLockHolder.
 */
public class h_2 {
    /** task, run for intent, has completed. */
    public static void a(h_2 service, Intent intent, Task task) {
        service.finishTask(intent);
    }

    protected void finishTask(Intent intent) {
        // Firebase's EnhancedIntentService also counts the finished task down and stops the
        // service once none are running; this stub only releases the wake lock.
        WakeLockHolder.completeWakefulIntent(intent);
    }
}
