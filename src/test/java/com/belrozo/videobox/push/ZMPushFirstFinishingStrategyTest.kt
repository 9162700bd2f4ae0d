/*
 * Runs one script against the chat group and ZMPushAvayaStrategyGroup, each stocked with three
 * fakes. Fake a passes the push on, while b and c finish it. Data holding all three keys runs a
 * then b, recovers b and posts nothing. Data with none of the tags runs no strategy and falls back
 * to a notification carrying the message title. Data with only a runs a, which hands on to nobody,
 * so the fallback again posts the notification, this time checked by its body.
 */
package com.belrozo.videobox.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.a0_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A chat or Avaya push goes to the first strategy that finishes it; a need-next strategy
 * lets the next one run; with none finishing, the default (chat message, Avaya call) shows it.
 */
@RunWith(RobolectricTestRunner::class)
class ZMPushFirstFinishingStrategyTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun firstFinishingStrategyThenDefaultFallback() {
        // Granted so the fallback path is able to post; the checks below count and read posted
        // notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        // A notification push as Firebase delivers it: a title and body, no data.
        val shown = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Ann")
            putString("gcm.n.body", "Lunch?")
        })
        for (group in listOf(ZMPushChatStrategyGroup().withFakes(), ZMPushAvayaStrategyGroup().withFakes())) {
            val handle = { data: Map<String, String>, message: a0_2 -> group.handlePush(app, data, message) }
            calls.clear()
            handle(mapOf("a" to "1", "b" to "2", "c" to "3"), a0_2(shown))
            // c never runs because b finishes the push and the walk stops there; only b, the
            // finishing strategy, is recovered, not a.
            assertEquals(listOf("execute a", "execute b", "recover b"), calls)
            assertEquals(0, notifications.size())

            calls.clear()
            // A notification-only message has no data, so no strategy tag matches and only the
            // fallback can act.
            handle(shown.data, a0_2(shown))
            assertEquals(emptyList<String>(), calls)
            assertEquals("Ann", notifications.allNotifications.single().extras.getString(NotificationCompat.EXTRA_TITLE))
            // Cleared so the next single() sees only the notification posted by the following
            // push.
            manager.cancelAll()

            handle(mapOf("a" to "1"), a0_2(shown))
            assertEquals(listOf("execute a"), calls)
            assertEquals("Lunch?", notifications.allNotifications.single().extras.getString(NotificationCompat.EXTRA_TEXT))
            manager.cancelAll()
        }
    }

    /**
     * One list shared by every fake that withFakes builds; it is cleared before each push that
     * gets checked.
     */
    private val calls = mutableListOf<String>()

    /**
     * Replaces the group's strategies in place and returns that same group, so it can be used
     * inline when building the loop's list.
     */
    private fun <G : ZMPushBaseStrategyGroup> G.withFakes(): G = apply {
        strategyList.clear()
        strategyList += listOf(
            RecordingStrategy("a", calls, needNext = true),
            RecordingStrategy("b", calls),
            RecordingStrategy("c", calls),
        )
    }
}
