package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * Binds the toggle and is-enabled channels of the keep-screen-on host API: each channel uses
 * WrapperMessageCodec, the toggle one answers through CallbackAdapter and the is-enabled one
 * through EventCallbackAdapter. A null api unbinds both.
 */
object WakeChannels {
  const val TOGGLE_CHANNEL = "dev.flutter.pigeon.KeepScreenOnApi.toggle"
  const val IS_ENABLED_CHANNEL = "dev.flutter.pigeon.KeepScreenOnApi.isEnabled"

  @JvmStatic
  fun setUp(messenger: BinaryMessenger, api: KeepScreenOnHostApi?) {
    val toggle = BasicMessageChannel<Any?>(messenger, TOGGLE_CHANNEL, WrapperMessageCodec())
    toggle.setMessageHandler(api?.let { CallbackAdapter(it, 0) })

    val isEnabled = BasicMessageChannel<Any?>(messenger, IS_ENABLED_CHANNEL, WrapperMessageCodec())
    isEnabled.setMessageHandler(api?.let { EventCallbackAdapter(it, 0) })
  }
}
