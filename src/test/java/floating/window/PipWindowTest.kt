/*
 * Checks the floating meeting window's life cycle on the main looper. showWindow adds the window
 * to the window manager once and resumes its lifecycle. Updates to the shared
 * PipMeetingStateHolder redraw the audio and video buttons and the hint. A panel toggle through
 * the view model swaps the hint for the action panel and its overlay. hideWindow removes the
 * window and destroys the lifecycle. State changes reach the views only after the main looper is
 * idled, while hideWindow takes effect at once.
 */
package floating.window

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class PipWindowTest {

    // Robolectric marks an added window visible (as a device shows it) only when asked to.
    @Before
    fun markWindowsVisible() {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
    }

    @After
    fun clear() {
        System.clearProperty("robolectric.areWindowsMarkedVisible")
        // PipMeetingStateHolder is held outside any one window, so the default state is restored
        // for the next test.
        PipMeetingStateHolder.set(PipMeetingState())
    }

    @Test
    fun showsTheMeetingAudioAndVideoAndHides() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(Context.WINDOW_SERVICE))
        val looper = shadowOf(Looper.getMainLooper())
        val window = PipWindow(context)

        window.showWindow()
        // The second call must not add another view; the window manager still lists the window
        // once.
        window.showWindow()
        looper.idle()
        assertEquals(listOf(window), windowManager.views)
        assertEquals(Lifecycle.State.RESUMED, window.lifecycle.currentState)

        // Audio is connected and on, and video is available but off. So the audio button offers
        // mute, the video button offers start video, and the hint states both on two lines.
        PipMeetingStateHolder.set(PipMeetingState(isAudioConnected = true, isAudioOn = true, isVideoAvailable = true, isVideoOn = false))
        looper.idle()
        assertEquals(R.drawable.ic_pip_mute, shadowOf(window.audioButton!!.drawable).createdFromResId)
        assertEquals("mute audio", window.audioButton!!.contentDescription)
        assertEquals(R.drawable.ic_pip_start_video, shadowOf(window.videoButton!!.drawable).createdFromResId)
        assertEquals("Your audio is ON\nYour video is OFF", window.hintTextView!!.text.toString())

        // A tap shows the action panel over its overlay.
        window.viewModel.toggleActionPanel()
        looper.idle()
        assertEquals(View.VISIBLE, window.actionPanel!!.visibility)
        assertEquals(View.VISIBLE, window.overlayView!!.visibility)
        assertEquals(View.GONE, window.hintTextView!!.visibility)

        window.hideWindow()
        // No idle is needed here: hideWindow removes the view and moves the lifecycle to DESTROYED
        // synchronously.
        assertEquals(emptyList<Any>(), windowManager.views)
        assertEquals(Lifecycle.State.DESTROYED, window.lifecycle.currentState)
    }
}
