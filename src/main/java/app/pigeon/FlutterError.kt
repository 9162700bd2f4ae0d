package app.pigeon

/**
 * Error a Flutter API call answers with: code, human-readable message and optional details, in the
 * order the reply list carries them.
 */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null,
) : Throwable()
