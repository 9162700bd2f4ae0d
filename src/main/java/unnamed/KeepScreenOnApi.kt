package unnamed

import android.app.Activity
import android.view.WindowManager

/**
 * The toggle / is-enabled host API over the window of its activity: a toggle keeps the
 * screen on (FLAG_KEEP_SCREEN_ON) while enabled, isEnabled reports whether the flag is set.
 */
class KeepScreenOnApi(private val activity: Activity) : KeepScreenOnHostApi {

  override fun toggle(message: ToggleMessage) {
    val window = activity.window
    if (message.enabled == true) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
  }

  override fun isEnabled(): IsEnabledMessage {
    val flags = activity.window.attributes.flags
    return IsEnabledMessage(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
  }
}
