/*
 * Robolectric tests for MMChatMessageListFragment, opened in SimpleActivity for one chat session
 * registered with the messenger before each test. Messages are added to the session, and listener
 * callbacks are dispatched through the messenger's UI listener manager. The tests then check the
 * recycler, the empty and loading views, and the message items the manager builds. Link,
 * channel-preview, star, forward and jump actions reach the fragment through the event bus, its
 * item action handler and its menu handler. The tests check which dialogs appear and which
 * activities start.
 */
package us.zoom.zmsg.fragment.comm

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import us.zoom.proguard.ChannelPreviewEvent
import us.zoom.proguard.EventBusProvider
import us.zoom.proguard.ForwardDialogHelper
import us.zoom.proguard.MessageItemActionData
import us.zoom.proguard.MessageMenuHandler
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.OpenLinkEvent
import us.zoom.proguard.SuspiciousLinkDialog
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage
import us.zoom.zmsg.view.mm.MessageItemAction

@RunWith(RobolectricTestRunner::class)
class MMCommMsgListFragmentTest {

    /**
     * Taken from the module manager in setUp, so each test adds sessions, buddies and links to the
     * same shared messenger.
     */
    private lateinit var messenger: MessengerInstance
    private lateinit var session: ZoomChatSession
    /**
     * Stays null until open() runs, so tearDown only drives a controller that exists.
     */
    private var controller: ActivityController<SimpleActivity>? = null

    @Before
    fun setUp() {
        messenger = ZmModuleManager.getInstance().getService(MessengerInstance::class.java)
        // The session is registered before open(), so the fragment finds session s1 when it
        // starts.
        session = ZoomChatSession("s1", null)
        messenger.zoomMessenger.addSession(session)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun open(): MMChatMessageListFragment {
        val intent = SimpleActivity.newIntent(
            RuntimeEnvironment.getApplication(), MMChatMessageListFragment::class.java.name,
            MMChatMessageListFragment.arguments("s1", null)
        )
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        idle()
        // SimpleActivity places the fragment in the content container, so a lookup by that id
        // finds it.
        return controller!!.get().supportFragmentManager.findFragmentById(android.R.id.content) as MMChatMessageListFragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun emptyAndLoadingStatesAndAMessengerCallbackReachTheList() {
        val fragment = open()
        val empty = fragment.requireView().findViewById<TextView>(R.id.cmlEmptyView)!!
        // With no messages, the empty text shows and the list container is hidden.
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("No messages yet", empty.text.toString())
        assertEquals(View.GONE, fragment.binding.cmlListView.visibility)

        // A true loading state shows the refresh spinner and hides the empty view. The flow is set
        // back to false before messages arrive.
        fragment.loadingStateFlow.value = true
        idle()
        assertTrue(fragment.binding.cmlSwipeRefreshLayout.isRefreshing)
        assertEquals(View.GONE, empty.visibility)
        fragment.loadingStateFlow.value = false

        session.addMessage(ZoomMessage("m1", "bob@jid", "Bob", 1_700_000_000_000L))
        // The callback carries only ids. The fragment reads the message itself from the session
        // added above.
        messenger.messengerUIListenerMgr.dispatch { it.onIndicateMessageReceived("s1", "bob@jid", "m1") }
        idle()
        assertEquals(1, fragment.binding.recyclerView.adapter!!.itemCount)
        assertEquals("Bob", fragment.getMessageManager().getMessageItem("s1", "m1")!!.senderName)
        assertEquals(View.GONE, empty.visibility)
        assertEquals(View.VISIBLE, fragment.binding.cmlListView.visibility)
    }

    @Test
    fun aBuddysNewNameReachesEveryRowFromThem() {
        val fragment = open()
        messenger.zoomMessenger.addBuddy(ZoomBuddy("ann@jid", "Ann"))
        session.addMessage(ZoomMessage("m1", "ann@jid", "Ann", 1_700_000_000_000L))
        session.addMessage(ZoomMessage("m2", "ann@jid", "Ann", 1_700_000_001_000L))
        messenger.messengerUIListenerMgr.dispatch { it.onIndicateMessageReceived("s1", "ann@jid", "m1") }
        messenger.messengerUIListenerMgr.dispatch { it.onIndicateMessageReceived("s1", "ann@jid", "m2") }
        idle()

        // Adding a buddy with the same jid replaces its name. The info-updated callback for that
        // jid then renames every row from that sender, not just the latest.
        messenger.zoomMessenger.addBuddy(ZoomBuddy("ann@jid", "Ann Lee"))
        messenger.messengerUIListenerMgr.dispatch { it.onIndicateInfoUpdatedWithJID("ann@jid") }
        idle()

        assertEquals(listOf("Ann Lee", "Ann Lee"), listOf("m1", "m2").map { fragment.getMessageManager().getMessageItem("s1", it)!!.senderName })
    }

    @Test
    fun aTappedLinkWarnsGoesToTheRouterOrTheBrowser() {
        val fragment = open()
        val activity = controller!!.get()
        // The link is registered as suspicious, and the prefix as an in-app deep link, before any
        // events are posted.
        messenger.zoomMessenger.addSuspiciousLink("https://bad.example/x")
        messenger.addDeepLinkPrefix("videobox://")

        val suspicious = OpenLinkEvent("https://bad.example/x", "s1")
        EventBusProvider.getInstance().post(suspicious)
        idle()
        // A suspicious link is marked handled and shows the warning dialog, and no activity
        // starts.
        assertTrue(suspicious.handled)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(SuspiciousLinkDialog.TAG))
        assertNull(shadowOf(activity).nextStartedActivity)

        EventBusProvider.getInstance().post(OpenLinkEvent("videobox://chat/s2", "s1"))
        val deepLink = shadowOf(activity).nextStartedActivity
        // A link with the registered prefix starts an intent for that URI, limited to this app's
        // own package.
        assertEquals(Uri.parse("videobox://chat/s2"), deepLink.data)
        assertEquals(activity.packageName, deepLink.`package`)

        EventBusProvider.getInstance().post(OpenLinkEvent("https://example.com/page", "s1"))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://example.com/page"), browser.data)
        // An ordinary link becomes ACTION_VIEW with no package set, so any app that handles the
        // URI may open it.
        assertNull(browser.`package`)

        // Paused, the screen leaves links to others.
        controller!!.pause()
        val whilePaused = OpenLinkEvent("https://example.com/other", "s1")
        EventBusProvider.getInstance().post(whilePaused)
        // A paused screen leaves the event unhandled. The activity is resumed afterwards so
        // tearDown starts from a resumed state.
        assertFalse(whilePaused.handled)
        controller!!.resume()
    }

    @Test
    fun joiningAChannelFromAPreviewInThisChatOpensTheChannel() {
        // Added before open(), so the first load of the list includes this message.
        session.addMessage(ZoomMessage("m1", "bob@jid", "Bob", 1_700_000_000_000L))
        val fragment = open()

        // A preview event carrying an item from this chat and channel id c9 starts an activity
        // whose arguments name c9 as the session.
        EventBusProvider.getInstance().post(ChannelPreviewEvent(fragment.getMessageManager().getMessageItem("s1", "m1")!!, "c9"))
        val channel = shadowOf(controller!!.get()).nextStartedActivity
        assertEquals("c9", channel.getBundleExtra("arguments")!!.getString(MMChatMessageListFragment.ARG_SESSION_ID))
    }

    @Test
    fun starForwardAndJumpGoThroughTheMenuHandler() {
        session.addMessage(ZoomMessage("m1", "bob@jid", "Bob", 1_700_000_000_000L))
        val fragment = open()
        val activity = controller!!.get()
        val item = fragment.getMessageManager().getMessageItem("s1", "m1")!!

        // Both star flags start true. The star action clears both flags and returns false, meaning
        // it did not consume the click.
        item.isStarredInSession = true
        item.isStarred = true
        val consumed = fragment.getItemActionHandler()
            .onAction(Fragment(), fragment, MessageItemAction.MessageItemClickStar, MessageItemActionData(item))
        assertFalse(consumed)
        assertFalse(item.isStarredInSession)
        assertFalse(item.isStarred)

        // Forwarding shows the forward dialog, with the session id, message id and request code in
        // its arguments.
        fragment.menuHandler!!.performAction(fragment, MessageMenuHandler.ACTION_FORWARD, item)
        idle()
        val forward = activity.supportFragmentManager.findFragmentByTag(ForwardDialogHelper.TAG) as DialogFragment
        val args = forward.requireArguments()
        assertEquals("s1", args.getString("forward_session_id"))
        assertEquals("m1", args.getString("forward_message_id"))
        assertEquals(117, args.getInt(ForwardDialogHelper.ARG_REQUEST_CODE))

        // Jumping to the message starts SimpleActivity with the session and message ids as the
        // fragment's arguments.
        fragment.menuHandler!!.performAction(fragment, MessageMenuHandler.ACTION_JUMP_TO_MESSAGE, item)
        val jump = shadowOf(activity).nextStartedActivity
        assertEquals(SimpleActivity::class.java.name, jump.component!!.className)
        val jumpArgs = jump.getBundleExtra("arguments")!!
        assertEquals("s1", jumpArgs.getString(MMChatMessageListFragment.ARG_SESSION_ID))
        assertEquals("m1", jumpArgs.getString(MMChatMessageListFragment.ARG_MESSAGE_ID))
    }
}
