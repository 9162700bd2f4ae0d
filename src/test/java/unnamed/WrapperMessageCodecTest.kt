/*
 * Checks that WrapperMessageCodec round trips its two message types alongside ordinary values, and
 * pins the exact bytes of one ToggleMessage. It runs as a plain JVM test with no Robolectric
 * runner.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class WrapperMessageCodecTest {

    /** Both messages, alone and inside lists and maps, survive encode and decode. */
    @Test
    fun messagesRoundTrip() {
        val codec = WrapperMessageCodec()
        // encodeMessage returns a buffer; remaining() gives the encoded length from its current
        // position.
        val encoded = codec.encodeMessage(ToggleMessage(true))
        // Tag 129, then the fields as a one-element list (tag 12, size 1, true).
        assertArrayEquals(byteArrayOf(129.toByte(), 12, 1, 1), ByteArray(encoded.remaining()).also { encoded.get(it) })

        // The list mixes default and null fields with a nested map holding a long beyond the Int
        // range, a double and a string.
        val message = listOf(
            ToggleMessage(false),
            IsEnabledMessage(true),
            IsEnabledMessage(),
            mapOf("nested" to listOf(7, 8_000_000_000L, 2.5, "text", ToggleMessage(null))),
        )
        assertEquals(message, codec.decodeMessage(codec.encodeMessage(message)))
    }
}
