package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a library class that the code names only by an obfuscated name: Firebase
 * Messaging's request deduplicator. b holds the pending token request of each key; guard it with
 * the instance's lock.
 */
public final class c0_2 {
    public final Map<String, Task<String>> b = new HashMap<>();
}
