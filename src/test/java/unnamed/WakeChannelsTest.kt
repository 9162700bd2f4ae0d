/*
 * Sets up WakeChannels on a messenger with a KeepScreenOnApi over a real activity. It then sends
 * toggle and is-enabled messages through channels that use the same codec. The replies come back
 * synchronously, so the asserts run without idling any looper.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WakeChannelsTest {
  private val controller = Robolectric.buildActivity(Activity::class.java).setup()

  @After
  fun tearDown() {
    controller.pause().stop().destroy()
  }

  @Test
  fun toggleAndIsEnabledReachTheApiThroughTheBoundChannels() {
    val messenger = BinaryMessenger()
    WakeChannels.setUp(messenger, KeepScreenOnApi(controller.get()))
    // This starts as "none" so that a reply of listOf(null) can be told apart from no reply at
    // all.
    var toggled: Any? = "none"
    BasicMessageChannel<Any?>(messenger, WakeChannels.TOGGLE_CHANNEL, WrapperMessageCodec())
        .send(listOf(ToggleMessage(true))) { toggled = it }
    var enabled: Any? = null
    BasicMessageChannel<Any?>(messenger, WakeChannels.IS_ENABLED_CHANNEL, WrapperMessageCodec())
        .send(null) { enabled = it }

    // A toggle reply with no result arrives as a one-element list holding null.
    assertEquals(listOf(null), toggled)
    // Toggling on sets FLAG_KEEP_SCREEN_ON on the activity's window.
    assertTrue(controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    // The is-enabled reply wraps the current state in a one-element list, just as the toggle reply
    // does.
    assertEquals(listOf(IsEnabledMessage(true)), enabled)
  }
}
