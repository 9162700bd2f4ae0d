/*
 * Builds chat list rows from message search results and binds them into views under Robolectric,
 * against an in-memory messenger. The messenger holds the current user, two contacts, a top-level
 * group and a sub-channel whose parent is that group. The hit helper makes a day-old search result
 * with one highlight range, fromSearchResult turns it into a ChatListItemModel, and bind inflates
 * the row through getView so the tests can read titles, message text, time and the visibility of
 * each mark. The shared NotificationSettingMgr lets a test mute a session before binding.
 */
package us.zoom.proguard

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belrozo.videobox.ptapp.IMProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.videomeetings.R
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage
import us.zoom.zmsg.ptapp.mm.NotificationSettingMgr
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

@RunWith(RobolectricTestRunner::class)
class ChatListItemModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val settings = NotificationSettingMgr()
    /**
     * The specs group is flagged SUB_CMC and given design as its parent id, and it alone gets a
     * chat session; the sub-channel test relies on this to get the parent title and the bracketed
     * sub-channel name.
     */
    private val messenger = MessengerInstance().apply {
        zoomMessenger = ZoomMessenger().apply {
            setMyself(ZoomBuddy("me@x", "Me"))
            addBuddy(ZoomBuddy("ann@x", "Ann"))
            addBuddy(ZoomBuddy("bob@x", "Bob").apply { setE2EAbility(2) })
            addGroup(ZoomGroup("design", "Design"))
            val specs = ZoomGroup("specs", "specs").with(ZoomGroup.Flag.SUB_CMC)
            specs.setGroupCommonInfoParentId("design")
            addGroup(specs)
            addSession(ZoomChatSession("specs", specs))
        }
    }

    /**
     * The sender name comes from the JID, so "ann@x" becomes "Ann". The send time is 86,400,000
     * ms, one day, before now, which the one-to-one test expects to be shown as Yesterday.
     */
    private fun hit(session: String, sender: String, content: String, start: Int, end: Int) =
        IMProtos.MessageSearchResult.newBuilder().setMsgId("m1").setSessionId(session).setSenderJid(sender)
            .setSenderName(sender.substringBefore('@').replaceFirstChar { it.uppercase() }).setContent(content)
            .setMsgSourceType(1).setSendTime(System.currentTimeMillis() - 86_400_000L)
            .addHighlightPos(IMProtos.HighlightPositionItem.newBuilder().setStart(start).setEnd(end)).build()

    /**
     * No convertView is passed and the parent is a fresh FrameLayout, so each call inflates a new
     * row at position 0 for the current user "me@x".
     */
    private fun bind(model: ChatListItemModel): View = model.getView(
        ChatListItemContext(ChatListViewHelper(), settings), context, 0, null, FrameLayout(context), "me@x",
        DrawableCache(4), messenger
    )

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun subChannelRowsFromSearchAndMessageShowParentTitleAndSenderPrefix() {
        val found = ChatListItemModel.fromSearchResult(hit("specs", "ann@x", "hello world", 6, 11), context, messenger)!!
        assertEquals("(specs)" to "Design", found.displayName to found.subCmcParentName)
        // Collects the start and end of every ForegroundColorSpan in the content; the highlight
        // range 6 to 11 covers "world" in "hello world".
        val spans = (found.content as Spanned).let { text -> text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) } }
        assertEquals(listOf(6 to 11), spans)

        val row = bind(found)
        assertEquals("Design", row.text(R.id.txtTitle))
        assertEquals("(specs)", row.text(R.id.txtSubCmcName))
        // In a sub-channel row the title shows the parent group, the sub-channel name gets its own
        // view, and the message is prefixed with the sender's name and a colon.
        assertEquals("Ann: hello world", row.text(R.id.inflatedtxtMessage))

        // A row from a message keeps the chat and content of its source; the rest is the message's.
        val latest = ChatListItemModel.fromZoomMessage(context, found, ZoomMessage("m2", "ann@x", "Ann", 5L), messenger)!!
        assertEquals(listOf("m2", "specs", "(specs)", "hello world"),
            listOf(latest.messageId, latest.sessionId, latest.displayName, latest.content.toString()))
    }

    @Test
    fun oneToOneRowShowsTitleTimeAndMarks() {
        // The session is muted before binding, so Bob's one-to-one row must show the muted mark.
        settings.setMutedSession("bob@x", true)
        val model = ChatListItemModel.fromSearchResult(hit("bob@x", "bob@x", "see you", 0, 3), context, messenger)!!
        val row = bind(model)
        assertEquals("Bob", row.text(R.id.txtTitle))
        assertEquals("Yesterday", row.text(R.id.txtTime))
        assertEquals("see you", row.text(R.id.inflatedtxtMessage))
        fun shown(id: Int) = row.requireViewById<View>(id).visibility == View.VISIBLE
        // Visibility is checked in this order: the E2E flag and the muted mark are shown, while
        // the sub-channel name, note bubble, presence state view and shared space layer are
        // hidden.
        assertEquals(listOf(true, true, false, false, false, false),
            listOf(R.id.imgE2EFlag, R.id.imgMuted, R.id.txtSubCmcName, R.id.txtNoteBubble, R.id.inflatedPresenceStateView, R.id.shared_space_layer).map(::shown))
        // The title is drawn in the secondary text color resource, read from the same context the
        // row was inflated with.
        assertEquals(context.getColor(R.color.zm_v2_txt_secondary), row.requireViewById<TextView>(R.id.txtTitle).currentTextColor)
    }
}
