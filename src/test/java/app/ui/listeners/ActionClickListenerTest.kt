/*
 * Opens the chat message list for session "d1" inside SimpleActivity and checks that a click on
 * its back button finishes the activity. The session is added to the messenger first. The looper
 * is idled after setup and after the click so posted work runs before each assertion.
 */
package app.ui.listeners

import android.os.Looper
import com.belrozo.videobox.SimpleActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.proguard.MessengerInstance
import us.zoom.proguard.ZmModuleManager
import us.zoom.zmsg.fragment.comm.MMChatMessageListFragment
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession

@RunWith(RobolectricTestRunner::class)
class ActionClickListenerTest {

    private var controller: ActivityController<SimpleActivity>? = null

    @After
    fun tearDown() {
        // The safe-call chain skips teardown when the test failed before the controller was built.
        controller?.pause()?.stop()?.destroy()
    }

    /** The message list's back button carries the listener and closes the screen. */
    @Test
    fun backButtonOfTheMessageListRoutesToItsCloseHandler() {
        // Must come before the activity is built, since the fragment that reads session "d1" is
        // created during setup.
        ZmModuleManager.getInstance().getService(MessengerInstance::class.java)
            .zoomMessenger.addSession(ZoomChatSession("d1", null))
        val intent = SimpleActivity.newIntent(
            RuntimeEnvironment.getApplication(), MMChatMessageListFragment::class.java.name,
            MMChatMessageListFragment.arguments("d1", null)
        )
        controller = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller!!.get()
        // The fragment is looked up in android.R.id.content, where SimpleActivity places the page
        // it shows.
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as MMChatMessageListFragment
        assertFalse(activity.isFinishing)

        // Clicks the button that carries the listener; the close it triggers only shows after the
        // idle below.
        fragment.binding.cmlBtnBack.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }
}
