/*
 * Robolectric test that ChatDeepLinkHandler passes its commands to the native Impl methods, with
 * its handle first, only when the handle is non-zero and the name, list or UI handler is present
 * and non-empty. ShadowChatDeepLinkHandler.LOG records what reached the core and is reset before
 * the test.
 */
package us.zoom.zmsg.ptapp.trigger

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.zmsg.ptapp.callback.ZoomChatDeepLinkUI

@RunWith(RobolectricTestRunner::class)
class ChatDeepLinkHandlerTest {

    @Before
    fun clearLog() {
        ShadowChatDeepLinkHandler.reset()
    }

    @Test
    fun commandsReachTheCoreOnlyWithAHandleAndInput() {
        // Handle 0 drops every call, even when the input is valid.
        ChatDeepLinkHandler(0).apply {
            NotifyAppBridgeEvent(1, "open", "{}")
            registerUIActions(listOf("open"))
            registerUIEvents(listOf("join"))
            registerUIHandler(ZoomChatDeepLinkUI)
            unRegisterUIEvents(listOf("join"))
            unregisterUIActions(listOf("open"))
        }
        val bridge = ChatDeepLinkHandler(7)
        bridge.NotifyAppBridgeEvent(1, "", "{}")
        bridge.NotifyAppBridgeEvent(1, null, "{}")
        bridge.registerUIActions(emptyList())
        bridge.registerUIEvents(null)
        bridge.registerUIHandler(null)
        bridge.unRegisterUIEvents(emptyList())
        bridge.unregisterUIActions(null)
        assertEquals(emptyList<String>(), ShadowChatDeepLinkHandler.LOG.calls())

        val ui = ZoomChatDeepLinkUI.getNativeHandle()
        assertNotEquals(0L, ui)
        // A null payload is still forwarded, because only the event name must be present.
        bridge.NotifyAppBridgeEvent(2, "open", null)
        bridge.registerUIActions(listOf("open", "share"))
        bridge.registerUIEvents(listOf("join"))
        // The UI handler is passed on as its own native handle.
        bridge.registerUIHandler(ZoomChatDeepLinkUI)
        bridge.unregisterUIActions(listOf("share"))
        bridge.unRegisterUIEvents(listOf("join"))
        // The log keeps the call order, and each call passes only the names given to it.
        assertEquals(
            listOf(
                "NotifyAppBridgeEventImpl(7, 2, open, null)", "RegisterUIActionsImpl(7, [open, share])",
                "RegisterUIEventsImpl(7, [join])", "RegisterUIHandlerImpl(7, $ui)",
                "UnregisterUIActionsImpl(7, [share])", "UnregisterUIEventsImpl(7, [join])",
            ),
            ShadowChatDeepLinkHandler.LOG.calls(),
        )
    }
}
