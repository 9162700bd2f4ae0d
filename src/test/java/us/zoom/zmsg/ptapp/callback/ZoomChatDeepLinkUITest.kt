/*
 * Robolectric tests for the ZoomChatDeepLinkUI singleton: its native handle and init calls, and
 * how it passes callbacks on to observed IChatDeepLinkUIHandler instances. handler() builds a
 * handler that logs every callback into calls and may act from inside OnEventReceived. Handlers
 * are remembered so that removeHandlers can take them off the singleton, which would otherwise
 * keep them into the next test. ShadowZoomChatDeepLinkUI.LOG is cleared first so each test sees
 * only its own native calls.
 */
package us.zoom.zmsg.ptapp.callback

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.ZmModuleManager
import us.zoom.zmsg.ptapp.IChatDeepLinkUIHandler

@RunWith(RobolectricTestRunner::class)
class ZoomChatDeepLinkUITest {

    private val calls = mutableListOf<String>()
    private val handlers = mutableListOf<IChatDeepLinkUIHandler>()

    private fun handler(name: String, onEvent: (IChatDeepLinkUIHandler) -> Unit = {}) =
        object : IChatDeepLinkUIHandler {
            override fun GetLocaleDisplayString(localeId: Int, inputString: String, outputString: String) {
                calls += "$name locale $localeId $inputString $outputString"
            }

            override fun OnEventReceived(eventName: String, payLoad: String) {
                calls += "$name event $eventName $payLoad"
                onEvent(this)
            }

            override fun OnActionReceived(funcName: String, payLoad: String) {
                calls += "$name action $funcName $payLoad"
            }
        }.also { handlers += it }

    @Before
    fun clearLog() {
        ShadowZoomChatDeepLinkUI.LOG.clear()
    }

    @After
    fun removeHandlers() {
        handlers.forEach(ZoomChatDeepLinkUI::remove)
    }

    @Test
    fun appStartSetsTheHandleOnceAndTeardownNeedsIt() {
        // The singleton is registered with the module manager under its TAG when the app starts.
        assertSame(ZoomChatDeepLinkUI, ZmModuleManager.getInstance().getModule(ZoomChatDeepLinkUI.TAG))
        val handle = ZoomChatDeepLinkUI.getNativeHandle()
        assertNotEquals(0L, handle)

        // Initializing again keeps the same handle and makes no native call.
        ZoomChatDeepLinkUI.initialize()
        assertEquals(handle, ZoomChatDeepLinkUI.getNativeHandle())
        assertEquals(emptyList<String>(), ShadowZoomChatDeepLinkUI.LOG.calls())

        ZoomChatDeepLinkUI.observe(handler("a"))
        ZoomChatDeepLinkUI.unInitialize()
        // After unInitialize no handler receives the event, even though a is still observed.
        ZoomChatDeepLinkUI.OnEventReceived("join", "{}")
        assertEquals(emptyList<String>(), calls)
        ZoomChatDeepLinkUI.initialize()
        val log = ShadowZoomChatDeepLinkUI.LOG.calls()
        // Re-initializing releases the old handle and then inits the current one, which is read
        // again because it may have changed.
        assertEquals(listOf("nativeUninit($handle)", "nativeInit(${ZoomChatDeepLinkUI.getNativeHandle()})"), log)
    }

    @Test
    fun callbacksFanOutInRegistrationOrderOncePerHandler() {
        val a = handler("a")
        ZoomChatDeepLinkUI.observe(a)
        ZoomChatDeepLinkUI.observe(handler("b"))
        // Observing a second time adds nothing: a still gets each callback once, in its
        // first-registration position.
        ZoomChatDeepLinkUI.observe(a)

        ZoomChatDeepLinkUI.GetLocaleDisplayString(3, "in", "out")
        ZoomChatDeepLinkUI.OnEventReceived("join", "{}")
        ZoomChatDeepLinkUI.OnActionReceived("open", "{\"id\":1}")
        assertEquals(
            listOf(
                "a locale 3 in out", "b locale 3 in out", "a event join {}", "b event join {}",
                "a action open {\"id\":1}", "b action open {\"id\":1}",
            ),
            calls,
        )

        calls.clear()
        ZoomChatDeepLinkUI.remove(a)
        ZoomChatDeepLinkUI.OnActionReceived("close", "")
        // The empty payload leaves a trailing space in the logged line.
        assertEquals(listOf("b action close "), calls)
    }

    @Test
    fun aHandlerRemovingItselfDoesNotCostTheOthersTheCallback() {
        ZoomChatDeepLinkUI.observe(handler("once") { ZoomChatDeepLinkUI.remove(it) })
        ZoomChatDeepLinkUI.observe(handler("b"))
        ZoomChatDeepLinkUI.observe(handler("c"))

        ZoomChatDeepLinkUI.OnEventReceived("join", "1")
        ZoomChatDeepLinkUI.OnEventReceived("join", "2")
        // once gets the first event and removes itself during it, yet b and c still get both
        // events; once gets nothing after that.
        assertEquals(listOf("once event join 1", "b event join 1", "c event join 1", "b event join 2", "c event join 2"), calls)
    }
}
