/*
 * Holds all push-notification calls to NotificationManagerCompat. idOf turns a category and a
 * subject key into the int id that show posts under and cancel removes. Strategies that agree on
 * both values therefore meet on one notification. show returns false without posting when there is
 * no text, no permission, or a SecurityException.
 */
package com.belrozo.videobox.push.strategy;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import us.zoom.proguard.Logger;

/** Posts and cancels the pushes' notifications, one channel per push category. */
public final class ZMPushNotifier {

    private static final String TAG = "ZMPushNotifier";

    private ZMPushNotifier() {
    }

    /** The notification id of a push's subject (a chat session, a call, a meeting). */
    public static int idOf(String category, String key) {
        // Example: ("chat","s1") hashes "chat:s1". A null key hashes "chat:", so all keyless
        // pushes of one category share a single id.
        return (category + ":" + (key == null ? "" : key)).hashCode();
    }

    /** Shows title/body in the category's channel; tapping opens tapIntent, or the app when null. */
    public static boolean show(Context context, String category, int id, String title, String body, Intent tapIntent) {
        if (title == null && body == null) {
            Logger.log(TAG, "show: %s push without title or body", category);
            return false;
        }
        // From API 33, posting needs the POST_NOTIFICATIONS runtime grant. Below that level no
        // check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Logger.log(TAG, "show: notifications not permitted");
            return false;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating a channel that already exists is allowed, so doing it on every show makes sure
        // the channel exists before notify. The category string is both the channel id and its
        // visible name.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(category,
                NotificationManagerCompat.IMPORTANCE_HIGH).setName(category).build());
        // With no tapIntent and no launch intent for the package, the notification gets no tap
        // action.
        Intent intent = tapIntent != null ? tapIntent
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, category)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        if (intent != null) {
            // The notification id doubles as the PendingIntent request code, so each subject keeps
            // its own pending intent. FLAG_UPDATE_CURRENT refreshes it for a repeat of the same
            // subject, and API 31 and above require an explicit mutability flag.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            manager.notify(id, builder.build());
            return true;
        } catch (SecurityException e) {
            Logger.error(TAG, e, "show: %s", category);
            return false;
        }
    }

    public static void cancel(Context context, int id) {
        // Cancelling an id that has no notification does nothing.
        NotificationManagerCompat.from(context).cancel(id);
    }
}
