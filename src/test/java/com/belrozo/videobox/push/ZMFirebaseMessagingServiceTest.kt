/*
 * Swaps the real strategies of the phone and mail groups from
 * ZMFirebaseMessagingService.getStrategyGroups for RecordingStrategy fakes. It then delivers one
 * RemoteMessage to a Robolectric-built service and checks which fakes ran. Both groups are shared
 * objects, so their original lists are copied first and put back in finally, even when an
 * assertion fails.
 */
package com.belrozo.videobox.push

import com.belrozo.videobox.ZMFirebaseMessagingService
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Firebase's push reaches every strategy of its group whose tag is a data key, in order. */
@RunWith(RobolectricTestRunner::class)
class ZMFirebaseMessagingServiceTest {

    @Test
    fun pushReachesEveryStrategyWhoseTagIsADataKeyInOrder() {
        // single() fails the test if the service ever holds zero or several groups of this type.
        val phone = ZMFirebaseMessagingService.getStrategyGroups().filterIsInstance<ZMPushPhoneStrategyGroup>().single()
        val mail = ZMFirebaseMessagingService.getStrategyGroups().filterIsInstance<ZMPushMailStrategyGroup>().single()
        val calls = mutableListOf<String>()
        val saved = phone.strategyList.toList() to mail.strategyList.toList()
        phone.strategyList.clear()
        // Three phone tags are installed, but the message below carries only two of them, so one
        // fake is expected to stay silent.
        phone.strategyList += listOf("pbx_sms", "pbx_voicemail", "pbx_ptt_channel").map { RecordingStrategy(it, calls) }
        mail.strategyList.clear()
        mail.strategyList += RecordingStrategy("mail", calls)
        try {
            val service = Robolectric.buildService(ZMFirebaseMessagingService::class.java).create().get()
            service.onMessageReceived(
                RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .addData("pbx_ptt_channel", "ch1")
                    .addData("pbx_sms", "s1")
                    .addData("other", "x")
                    .build(),
            )
            // Order follows the strategy list (sms before ptt), not the order the keys were added.
            // pbx_voicemail and mail have no key and never run, and the unknown key other is
            // ignored. Each strategy that runs is executed and then recovered.
            assertEquals(
                listOf("execute pbx_sms", "recover pbx_sms", "execute pbx_ptt_channel", "recover pbx_ptt_channel"),
                calls,
            )
        } finally {
            restore(phone.strategyList, saved.first)
            restore(mail.strategyList, saved.second)
        }
    }

    private fun restore(list: MutableList<ZMPushBaseStrategy>, saved: List<ZMPushBaseStrategy>) {
        list.clear()
        list += saved
    }
}
