package unnamed

import android.app.Activity
import android.view.WindowManager

/**
 * The toggle / is-enabled host API over the window of the current activity: a toggle keeps the
 * screen on (FLAG_KEEP_SCREEN_ON) while enabled, isEnabled reports whether the flag is set.
 */
class KeepScreenOnApi(var activity: Activity? = null) : f_2 {

  override fun a(message: ToggleMessage) {
    val window = currentActivity().window
    if (message.enabled == true) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
  }

  override fun isEnabled(): IsEnabledMessage {
    val flags = currentActivity().window.attributes.flags
    return IsEnabledMessage(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
  }

  // Without an activity there is no window to keep on; the channel handler turns this into an
  // error reply.
  private fun currentActivity(): Activity =
      activity ?: throw IllegalStateException("KeepScreenOnApi requires an activity")
}
