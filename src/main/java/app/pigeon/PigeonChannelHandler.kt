/*
 * Turns each reply that Flutter sends back over a BasicMessageChannel into a Kotlin Result and
 * hands it to the callback. The index picks the reply shape: index 3 expects a list of strings,
 * while every other index, including any outside 0 to 6, expects no value and reports Unit. A list
 * of at most one element means success, and a longer list carries a code, a message and optional
 * details for a FlutterError. Anything that is not a list fails with the error PigeonErrors builds
 * from the channel name.
 */
package app.pigeon

import errors.PigeonErrors
import io.flutter.plugin.common.BasicMessageChannel

// Handles the reply to one Flutter API call; the index selects which call it answers.
internal class PigeonChannelHandler(
    private val callback: (Any?) -> Unit,
    private val channelName: String,
    private val index: Int,
): BasicMessageChannel.Reply<Any?> {
  /**
   * The suppression covers the cast to List<String> in case 3, where only the List type is checked
   * at runtime and the element type is not.
   */
  @Suppress("UNCHECKED_CAST")
  override fun reply(message: Any?) {
    when (index) {
      0 -> {
        // A reply of zero or one element is success. The early return passes Result.success(Unit)
        // to the callback and skips the shared call below, so the callback runs only once;
        // listOf(null), for example, gives success(Unit).
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          // A list of two or more elements is read as an error: element 0 is the code, 1 the
          // message and 2 the nullable details, so listOf("E1", "bad", null) becomes
          // FlutterError("E1", "bad", null).
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          // Any reply that is not a list, null included, fails with the error built from
          // channelName.
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      1 -> {
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      2 -> {
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      3 -> {
        val result: Result<Any?>
        if (message is List<*> && message.size <= 1) {
           // Element 0 holds the returned value, and only a non-null value succeeds:
           // listOf(listOf("a")) gives success(listOf("a")), while listOf(null) falls through to
           // the null-error failure.
           if (message[0] != null) {
             callback(Result.success(message[0] as List<String>))
             return
           }
           result = Result.failure(FlutterError("null-error", "Flutter api returned null value for non-null return value.", ""))
        } else if (message is List<*>) {
          result = Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          result = Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      4 -> {
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      5 -> {
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      6 -> {
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
      else -> {
        // Any index not matched above gets the same no-value handling as indices 0, 1, 2, 4, 5 and
        // 6.
        val result: Result<Any?> = if (message is List<*> && message.size <= 1) {
           return callback(Result.success(Unit))
        } else if (message is List<*>) {
          Result.failure(FlutterError(
            message[0] as String,
            message[1] as String,
            message[2] as String?
          ))
        } else {
          Result.failure(PigeonErrors.create(this.channelName))
        }
        callback(result)
        return
      }
    }
  }
}
