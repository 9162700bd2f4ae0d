/*
 * Carries the nullable flag that CallbackAdapter.b passes to toggle.
 */
package unnamed

data class ToggleMessage(
  val enabled: Boolean? = null,
) {

  /**
   * Labels the field "enable", and a null flag prints as null.
   */
  override fun toString(): String {
    return "ToggleMessage(enable=" + enabled + ")"
  }
}
