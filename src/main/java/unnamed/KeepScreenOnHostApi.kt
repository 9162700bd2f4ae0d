package unnamed

/**
 * Host API behind the toggle and is-enabled channels: toggle sets the state a ToggleMessage carries,
 * isEnabled reports it as an IsEnabledMessage.
 */
interface KeepScreenOnHostApi {
  fun toggle(message : ToggleMessage)

  fun isEnabled() : IsEnabledMessage
}
