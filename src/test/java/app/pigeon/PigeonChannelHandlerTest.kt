/*
 * Checks how PigeonChannelHandler turns a reply arriving over a BasicMessageChannel into a Result
 * handed to a callback, with its last argument choosing how the reply is read.
 */
package app.pigeon

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.WrapperMessageCodec

class PigeonChannelHandlerTest {

    /** The Flutter side's reply, sent back over a real channel, becomes a Result. */
    @Test
    fun repliesDecodeToResults() {
        val messenger = BinaryMessenger()
        val channel = BasicMessageChannel<Any?>(messenger, "api.call", WrapperMessageCodec())
        // The Flutter side answers each call with the reply the message names.
        val answers = mapOf<Any?, Any?>(
            "ok" to listOf(null),
            "fail" to listOf("bad-arg", "went wrong", "detail"),
            "null" to listOf(null),
            "words" to listOf(listOf("a", "b")),
        )
        // Each message is answered at once, so results are recorded in send order.
        channel.setMessageHandler { message, reply -> reply.reply(answers[message]) }
        val got = mutableListOf<Result<*>>()
        // Every reply must be a Result, or the cast fails the test.
        val record: (Any?) -> Unit = { got += it as Result<*> }

        channel.send("ok", PigeonChannelHandler(record, "api.call", 0))
        // A three-element reply becomes a FlutterError holding code, message and details.
        channel.send("fail", PigeonChannelHandler(record, "api.call", 1))
        BasicMessageChannel<Any?>(messenger, "api.unbound", WrapperMessageCodec())
            .send("ok", PigeonChannelHandler(record, "api.unbound", 2))
        // With index 3 a reply holding null is a null-error, while a real value is returned as is.
        channel.send("null", PigeonChannelHandler(record, "api.call", 3))
        channel.send("words", PigeonChannelHandler(record, "api.call", 3))

        assertEquals(5, got.size)
        assertEquals(Result.success(Unit), got[0])
        val error = got[1].exceptionOrNull() as FlutterError
        assertEquals(listOf("bad-arg", "went wrong", "detail"), listOf(error.code, error.message, error.details))
        val channelError = got[2].exceptionOrNull() as FlutterError
        assertEquals("channel-error", channelError.code)
        assertEquals("Unable to establish connection on channel: 'api.unbound'.", channelError.message)
        assertEquals("null-error", (got[3].exceptionOrNull() as FlutterError).code)
        assertEquals(listOf("a", "b"), got[4].getOrNull())
    }
}
