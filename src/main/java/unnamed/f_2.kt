package unnamed

/**
 * Host API behind the toggle and is-enabled channels: a sets the state a ToggleMessage carries,
 * isEnabled reports it as an IsEnabledMessage.
 */
interface f_2 {
  fun a(message : ToggleMessage)

  fun isEnabled() : IsEnabledMessage
}
