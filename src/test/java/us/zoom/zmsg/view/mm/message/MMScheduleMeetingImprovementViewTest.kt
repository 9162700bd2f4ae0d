/*
 * Hosts MMScheduleMeetingImprovementView in a SimpleActivity opened on MMChatMessageListFragment
 * and binds two scheduled-meeting messages in turn into the same card, checking what each shows.
 * It then clicks two areas to check which actions reach the schedule-meeting callback and with
 * what info. The host id resolves to a name only because the buddy is added to the same messenger
 * that the message data carries.
 */
package us.zoom.zmsg.view.mm.message

import android.view.View
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.IMProtos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.RecordingState
import us.zoom.proguard.ScheduleMeetingActionArgs
import us.zoom.proguard.ZmModuleManager
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy
import us.zoom.zmsg.view.mm.MessageItemAction
import us.zoom.zmsg.view.mm.MessageItemData

@RunWith(RobolectricTestRunner::class)
class MMScheduleMeetingImprovementViewTest {

    private val controller: ActivityController<SimpleActivity> = Robolectric.buildActivity(
        SimpleActivity::class.java,
        SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), MMChatMessageListFragment::class.java.name, null)
    ).setup()

    @After
    fun tearDown() {
        // Runs the activity through the rest of its lifecycle so each test's activity is torn
        // down.
        controller.pause().stop().destroy()
    }

    @Test
    fun bindsSingleAndRecurringMeetingsAndReportsTheInfoClick() {
        val messenger = ZmModuleManager.getInstance().getService(MessengerInstance::class.java)
        messenger.zoomMessenger.addBuddy(ZoomBuddy("host@jid", "Alice"))
        val card = MMScheduleMeetingImprovementView(controller.get())
        controller.get().setContentView(card)
        val actions = ArrayList<Pair<MessageItemAction, ScheduleMeetingActionArgs>>()
        // Actions are kept in call order, which the final check relies on.
        card.setScheduleMeetingCallback { action, args -> actions.add(action to args) }
        fun text(id: Int) = card.findViewById<TextView>(id)!!
        fun view(id: Int) = card.findViewById<View>(id)!!

        // Type 1 started now gives a title beginning with Today, and hides the date; 65 × 60,000
        // ms is 65 minutes, shown as 1 hr 5 min.
        val single = IMProtos.ScheduleMeetingInfo.newBuilder().setMeetingType(1).setTopic("Standup")
            .setStartedTime(System.currentTimeMillis()).setRealDuration(65 * 60_000L).setHostId("host@jid").build()
        card.bindMeeting(MessageItemData(messenger, "s1", "m1").apply { scheduleMeetingInfo = single },
            RecordingState(0, null, null))
        assertTrue(text(R.id.txtMeetingTitle).text.startsWith("Today,"))
        assertEquals(View.GONE, text(R.id.txtDate).visibility)
        assertEquals(View.GONE, view(R.id.recurringLayout).visibility)
        assertEquals("1 hr 5 min", text(R.id.txtMeetingTime).text.toString())
        assertEquals("Host: Alice", text(R.id.txtHost).text.toString())

        val recurring = IMProtos.ScheduleMeetingInfo.newBuilder().setMeetingType(8).setTopic("Weekly sync")
            .setRecurringType(2).setHostId("host@jid").build()
        // Binding again reuses the card, so each view checked next must be reset by this bind: the
        // duration row is hidden and recording state 2 shows as pending.
        card.bindMeeting(MessageItemData(messenger, "s1", "m2").apply { scheduleMeetingInfo = recurring },
            RecordingState(2, null, null))
        assertEquals("Weekly sync", text(R.id.txtMeetingTitle).text.toString())
        assertEquals(View.VISIBLE, view(R.id.recurringLayout).visibility)
        assertEquals(View.GONE, text(R.id.txtMeetingTime).visibility)
        assertEquals("Recording is pending", text(R.id.pendingText).text.toString())

        view(R.id.meetingInfoLayout).performClick()
        view(R.id.recurringLayout).performClick()
        assertEquals(
            listOf(MessageItemAction.ScheduleMeetingShowMeetingDetails, MessageItemAction.ScheduleMeetingShowRecurringTip),
            actions.map { it.first }
        )
        // The info passed with the first action is the recurring meeting bound last, the very same
        // object.
        assertSame(recurring, actions[0].second.info)
    }
}
