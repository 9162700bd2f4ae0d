package app.pigeon

// Callback that ignores the result it receives.
internal object ResultToUnitMapper : (Result<Any?>) -> Unit {
  /**
   * Success and failure are both dropped, so reply errors go unnoticed.
   */
  override fun invoke(result: Result<Any?>) = Unit
}
