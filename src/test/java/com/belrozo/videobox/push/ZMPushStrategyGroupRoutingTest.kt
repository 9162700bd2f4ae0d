/*
 * Builds one of each strategy group next to the executeStrategy list of its entry enum. It checks
 * that the group's strategyList equals that list, and that its serverPushTagList equals those
 * strategies' tags in the same order. Each check runs twice with init() in between, so a repeated
 * init must leave both lists as they were instead of appending duplicates.
 */
package com.belrozo.videobox.push

import com.belrozo.videobox.push.type.ZMPushAvayaEntry
import com.belrozo.videobox.push.type.ZMPushChatEntry
import com.belrozo.videobox.push.type.ZMPushMailEntry
import com.belrozo.videobox.push.type.ZMPushMarketEntry
import com.belrozo.videobox.push.type.ZMPushPhoneEntry
import com.belrozo.videobox.push.type.ZMPushWorkspaceEntry
import com.belrozo.videobox.push.type.ZMPushZMEventEntry
import com.belrozo.videobox.push.type.ZmPushMeetingEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each group's routing table is its entries' strategies and tags, in entry order. */
@RunWith(RobolectricTestRunner::class)
class ZMPushStrategyGroupRoutingTest {

    @Test
    fun eachGroupRoutesItsEntriesInOrderAndInitTwiceAddsNothing() {
        val expected = mapOf(
            ZMPushChatStrategyGroup() to ZMPushChatEntry.values().map { it.executeStrategy },
            ZMPushAvayaStrategyGroup() to ZMPushAvayaEntry.values().map { it.executeStrategy },
            ZMPushMeetingStrategyGroup() to ZmPushMeetingEntry.values().map { it.executeStrategy },
            ZMPushPhoneStrategyGroup() to ZMPushPhoneEntry.values().map { it.executeStrategy },
            ZMPushMailStrategyGroup() to ZMPushMailEntry.values().map { it.executeStrategy },
            ZMPushMarketStrategyGroup() to ZMPushMarketEntry.values().map { it.executeStrategy },
            ZMPushWorkspaceStrategyGroup() to ZMPushWorkspaceEntry.values().map { it.executeStrategy },
            ZMPushZMEventStrategyGroup() to ZMPushZMEventEntry.values().map { it.executeStrategy },
        )
        // Pins the chat tags literally, so reordering the chat entries is caught even though the
        // loop compares against the enum itself; mapOf keeps insertion order, so first() is the
        // chat group.
        assertEquals(
            listOf("chat_unread_count", "chat_read", "chat_msg"),
            expected.keys.first().serverPushTagList,
        )
        for ((group, strategies) in expected) {
            // The first pass checks the freshly built group, and the second checks it after one
            // extra init().
            repeat(2) {
                assertEquals(strategies.map { it.serverPushTag }, group.serverPushTagList)
                assertEquals(strategies, group.strategyList)
                group.init()
            }
        }
    }
}
