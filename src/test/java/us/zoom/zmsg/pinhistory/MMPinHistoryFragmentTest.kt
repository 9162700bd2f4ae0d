/*
 * Robolectric tests that open MMChatPinHistoryFragment, once from the chat list's pin-history
 * button and once directly, and check its list against the pins held by the messenger. setUp adds
 * session p1 with three messages and pins m1 and then m2 through the shared MessengerInstance.
 * Each activity is opened through start(), which records its controller so tearDown can shut it
 * down. Later pin changes go through MMPinHistoryModule on the same messenger, and idle() lets the
 * fragment apply the resulting callbacks before each assertion.
 */
package us.zoom.zmsg.pinhistory

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.MMPinHistoryModule
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage

@RunWith(RobolectricTestRunner::class)
class MMPinHistoryFragmentTest {

    /**
     * Obtained from ZmModuleManager, so the fragments under test read the same messenger that the
     * test fills.
     */
    private lateinit var messenger: MessengerInstance
    private val controllers = ArrayList<ActivityController<SimpleActivity>>()

    @Before
    fun setUp() {
        messenger = ZmModuleManager.getInstance().getService(MessengerInstance::class.java)
        val session = ZoomChatSession("p1", null)
        messenger.zoomMessenger.addSession(session)
        // Timestamps rise with the message number, so m3 is the newest message.
        session.addMessage(ZoomMessage("m1", "bob@jid", "Bob", 1_700_000_001_000L))
        session.addMessage(ZoomMessage("m2", "ann@jid", "Ann", 1_700_000_002_000L))
        session.addMessage(ZoomMessage("m3", "bob@jid", "Bob", 1_700_000_003_000L))
        // Pin history, newest first: m2, m1; m2 is on top.
        messenger.zoomMessenger.pinMessage("p1", "m1")
        messenger.zoomMessenger.pinMessage("p1", "m2")
    }

    @After
    fun tearDown() {
        // Reversed, so the pin history activity is torn down before the chat that opened it.
        controllers.asReversed().forEach { it.pause().stop().destroy() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drives the activity to resumed, then idles the main looper so that work it posted, such as
     * the first page load, has finished before the caller looks.
     */
    private fun start(intent: Intent): SimpleActivity {
        val controller = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    @Test
    fun theChatListOpensThePinHistoryWhichLoadsAndFollowsPinCallbacks() {
        // The chat's message list offers its pin history in the title bar.
        val chat = start(
            SimpleActivity.newIntent(
                RuntimeEnvironment.getApplication(), MMChatMessageListFragment::class.java.name,
                MMChatMessageListFragment.arguments("p1", null)
            )
        )
        val list = chat.supportFragmentManager.findFragmentById(android.R.id.content) as MMChatMessageListFragment
        list.binding.cmlBtnPinHistory.performClick()
        // The click is expected to start a SimpleActivity hosting the pin history fragment, with
        // that fragment's arguments in the intent.
        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(SimpleActivity::class.java.name, opened.component!!.className)
        assertEquals(MMChatPinHistoryFragment::class.java.name, opened.getStringExtra("fragmentClass"))
        val args = opened.getBundleExtra("arguments")!!
        assertEquals("p1", args.getString("sessionID"))
        // Reading with a default of true proves that isGroup was stored as false rather than left
        // out.
        assertFalse(args.getBoolean("isGroup", true))

        // The first page loads: two pinned rows plus the "load more" footer.
        val pins = start(opened).supportFragmentManager
            .findFragmentById(android.R.id.content) as MMChatPinHistoryFragment
        val recycler = pins.binding.recyclerView
        assertEquals(listOf("m2", "m1"), pins.getMessageItems().map { it.messageId })
        // Two pinned rows plus one footer give three adapter items.
        assertEquals(3, recycler.adapter!!.itemCount)
        assertEquals("m2", pins.getTopPinMsgInfo()!!.message.guid)
        // Pull-to-refresh stays disabled on this list.
        assertFalse(pins.binding.swipeRefreshLayout.isEnabled)

        // Acts on session p1 of the same messenger, so its calls reach the open fragment.
        val module = MMPinHistoryModule(messenger, "p1", chat)
        // A new pin (Indicate_TopPinMessage) goes on top of the list and becomes the top pin.
        module.pinMessage("m3")
        idle()
        assertEquals(listOf("m3", "m2", "m1"), pins.getMessageItems().map { it.messageId })
        // Three rows plus the footer make four.
        assertEquals(4, recycler.adapter!!.itemCount)
        assertEquals("m3", pins.getTopPinMsgInfo()!!.message.guid)

        // Unpinned from the top (Indicate_UnTopPinMessage): it stays listed, there is no top pin.
        module.unpinMessage("m3")
        idle()
        // Still four: unpinning from the top changes only the top pin.
        assertEquals(4, recycler.adapter!!.itemCount)
        assertNull(pins.getTopPinMsgInfo())

        // Removed from the history (Indicate_RemovePinMessage): the row goes.
        module.removePinMessage("m1")
        idle()
        assertEquals(listOf("m3", "m2"), pins.getMessageItems().map { it.messageId })
        // Two rows plus the footer make three.
        assertEquals(3, recycler.adapter!!.itemCount)

        // The last ones go: the empty text shows, with no spinner.
        module.removePinMessage("m3")
        module.removePinMessage("m2")
        idle()
        assertEquals(emptyList<String>(), pins.getMessageItems().map { it.messageId })
        assertEmptyShown(pins)
    }

    @Test
    fun aSessionWithNoPinsShowsTheEmptyText() {
        // A session with no pins, opened straight into the fragment without the isGroup argument.
        messenger.zoomMessenger.addSession(ZoomChatSession("p2", null))
        val pins = start(
            SimpleActivity.newIntent(
                RuntimeEnvironment.getApplication(), MMChatPinHistoryFragment::class.java.name,
                Bundle().apply { putString("sessionID", "p2") }
            )
        ).supportFragmentManager.findFragmentById(android.R.id.content) as MMChatPinHistoryFragment

        assertEquals(emptyList<String>(), pins.getMessageItems().map { it.messageId })
        assertEmptyShown(pins)
    }

    /**
     * Empty state means no refresh spinner, a hidden list, and exactly one visible view showing
     * the empty-text string.
     */
    private fun assertEmptyShown(pins: MMChatPinHistoryFragment) {
        assertFalse(pins.binding.cmlSwipeRefreshLayout.isRefreshing)
        assertFalse(pins.binding.cmlListView.isVisible)
        val empty = ArrayList<View>()
        pins.requireView().findViewsWithText(empty, pins.getString(R.string.zm_mm_pin_history_empty_196619), View.FIND_VIEWS_WITH_TEXT)
        assertTrue(empty.single().isVisible)
    }
}
