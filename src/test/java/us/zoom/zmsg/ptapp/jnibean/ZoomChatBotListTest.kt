/*
 * Robolectric test that ZoomChatBotList forwards calls to its native Impl methods only when it has
 * a non-zero handle and non-empty input, and otherwise returns an empty string or false.
 * ShadowZoomChatBotList.LOG records what got through and is reset before each test.
 */
package us.zoom.zmsg.ptapp.jnibean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZoomChatBotListTest {

    @Before
    fun clearLog() {
        ShadowZoomChatBotList.reset()
    }

    @Test
    fun botCallsReachTheCoreOnlyWithAHandleAndInput() {
        val none = ZoomChatBotList(0)
        assertEquals("", none.addAppToGroup("g1", listOf("app1")))
        assertFalse(none.canDisplayAddAppToGroupWhenMention("g1"))
        none.fetchGroupAppsByGroupIdFromXMS("g1")
        assertFalse(none.isMentionAppEnabled())
        // Handle 9 with blank, empty or null input still reaches nothing.
        val bots = ZoomChatBotList(9)
        assertEquals("", bots.addAppToGroup("", listOf("app1")))
        assertEquals("", bots.addAppToGroup("g1", emptyList()))
        assertEquals("", bots.addAppToGroup(null, null))
        assertFalse(bots.canDisplayAddAppToGroupWhenMention(null))
        bots.fetchGroupAppsByGroupIdFromXMS("")
        assertEquals(emptyList<String>(), ShadowZoomChatBotList.LOG.calls())

        val reqId = bots.addAppToGroup("g1", listOf("app1", "app2"))
        // The arguments arrive in this order: handle, group id, app ids, then the request id that
        // addAppToGroup also returned.
        assertEquals(listOf(9L, "g1", listOf("app1", "app2"), reqId), ShadowZoomChatBotList.LOG.lastArgs("addAppToGroupImpl").toList())
        assertTrue(bots.canDisplayAddAppToGroupWhenMention("g1"))
        assertTrue(bots.isMentionAppEnabled())
        bots.fetchGroupAppsByGroupIdFromXMS("g1")
        // drop(1) skips the addAppToGroupImpl entry checked above.
        assertEquals(
            listOf(
                "canDisplayAddAppToGroupWhenMentionImpl(9, g1)", "isMentionAppEnabledImpl(9)",
                "fetchGroupAppsByGroupIdFromXMSImpl(9, g1)",
            ),
            ShadowZoomChatBotList.LOG.calls().drop(1),
        )
    }
}
