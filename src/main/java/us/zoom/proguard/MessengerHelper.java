/*
 * Static helpers for chat screens. preloadMessage only logs the request, and buildUserPrefKey
 * makes a preference key specific to the signed-in user.
 */
package us.zoom.proguard;

import android.content.Context;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/** Messenger chores of the chat screens. */
public final class MessengerHelper {
    private static final String TAG = "MessengerHelper";

    private MessengerHelper() {
    }

    /**
     * Asks the messenger for a message's content over start..end. The messenger here holds every
     * message in memory, so there is nothing to fetch and the request is only logged.
     */
    public static void preloadMessage(Context context, MessengerInstance inst, String sessionId, String messageId,
            long start, long end) {
        Logger.d(TAG, "preload %s/%s over %d..%d", sessionId, messageId, start, end);
    }

    /** key for the signed-in user, e.g. "FTE_X|me@jid"; key alone when nobody is signed in. */
    public static String buildUserPrefKey(String key, MessengerInstance inst) {
        ZoomMessenger messenger = inst == null ? null : inst.getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        // With key "K" and self jid "a", this returns "K|a". A null instance, no messenger, no
        // self or an empty jid all give plain "K", so keys built while signed out are not tied to
        // any user.
        return myself == null || StringUtils.isEmpty(myself.getJid()) ? key : key + "|" + myself.getJid();
    }
}
