package errors

import app.pigeon.FlutterError

/** Errors raised on this side of a Flutter channel. */
object PigeonErrors {
  /** The reply a call gets when nothing answered on [channelName]. */
  @JvmStatic
  fun create(channelName: String): FlutterError {
    return FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
  }
}
