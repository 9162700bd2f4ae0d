/*
 * Builds a messenger with one session of 25 messages and a listener that records each pin
 * callback, then drives MMPinHistoryViewModel over it. All 25 messages are pinned, and the pin
 * history is paged newest first, 20 per page, through observeState. Unpinning, removal and a reset
 * with reload are then checked against both the pages and the callbacks.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.ptapp.IMProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.MMPinHistoryModule
import us.zoom.proguard.MessengerInstance
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage

@RunWith(RobolectricTestRunner::class)
class MMPinHistoryViewModelTest {

    @Test
    fun pagesPinsAndReportsPinUnpinAndRemove() {
        val inst = MessengerInstance()
        val session = ZoomChatSession("s1", null)
        // Timestamps run from 1000 to 25000, so m25 is the newest.
        for (i in 1..25) session.addMessage(ZoomMessage("m$i", "u1", "Ann", i * 1000L))
        inst.zoomMessenger.addSession(session)
        val callbacks = ArrayList<String>()
        inst.messengerUIListenerMgr.addListener(object : SimpleZoomMessengerUIListener() {
            override fun Indicate_TopPinMessage(info: IMProtos.PinMessageCallBackInfo?, botId: String?) {
                callbacks.add("top ${info!!.result} ${info.pinMsgs.pinMessageInfoList.joinToString { it.message.guid }}")
            }
            override fun Indicate_UnTopPinMessage(info: IMProtos.PinMessageCallBackInfo?, botId: String?) {
                callbacks.add("untop ${info!!.result}")
            }
            override fun Indicate_RemovePinMessage(info: IMProtos.PinMessageCallBackInfo?, botId: String?) {
                callbacks.add("remove ${info!!.hasRemovedTop} ${info.removedTopMsgID}")
            }
        })
        val vm = MMPinHistoryViewModel(MMPinHistoryModule(inst, "s1", ApplicationProvider.getApplicationContext()))
        vm.initialize()
        for (i in 1..25) assertTrue(vm.pinMessage("m$i"))
        // An unknown id fails but still reports a pin callback, with result 1 and no messages.
        assertFalse(vm.pinMessage("nope"))
        assertEquals("m25", session.topPinMessage.message.guid)

        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, and RESUMED makes the observer active at
            // once.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        val events = ArrayList<String>()
        vm.getPinHistoryData().observeState(owner) {
            onStart { events.add("start") }
            onSuccess { page -> events.add("page ${page.guids.first()}..${page.guids.last()} ${page.messages.size}") }
            onEmpty { events.add("empty") }
        }
        // Each load reports start before its result: 25 pins give m25 to m6, then m5 to m1, then
        // an empty page.
        vm.loadPinHistory(false)
        vm.loadPinHistory(true)
        vm.loadPinHistory(true)
        assertEquals(listOf("start", "page m25..m6 20", "start", "page m5..m1 5", "start", "empty"), events)

        // Unpin keeps the message in the history; remove of the top pin reports the removed top.
        assertTrue(vm.unpinMessage("m25"))
        assertNull(session.topPinMessage)
        // With no top pin left, unpinning again fails.
        assertFalse(vm.unpinMessage("m25"))
        assertTrue(vm.pinMessage("m3"))
        assertTrue(vm.removePinMessage("m3"))
        // Removal takes m3 and m4 out of the history, so the reloaded second page holds 5 - 2 = 3
        // messages while the first is unchanged.
        assertTrue(vm.removePinMessage("m4"))
        events.clear()
        vm.reset()
        vm.loadPinHistory(false)
        assertEquals(listOf("start", "page m25..m6 20"), events)
        vm.loadPinHistory(true)
        assertEquals("page m5..m1 3", events.last())
        assertEquals(
            listOf("top 0 m25", "top 1 ", "untop 0", "untop 1", "top 0 m3", "remove true m3", "remove false "),
            callbacks.subList(24, callbacks.size)
        )
    }
}
