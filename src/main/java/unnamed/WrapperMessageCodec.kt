/*
 * Extends the r_2 codec with two message types, ToggleMessage and IsEnabledMessage, each carrying
 * one nullable enabled flag. To write one, k emits a marker byte and then passes the fields to k
 * again as a one-element list. To read one, f matches that marker and rebuilds the message from
 * the list that e yields, so field order must match in both directions.
 */
package unnamed

import java.nio.ByteBuffer

import vg.r_2

class WrapperMessageCodec : r_2() {
    override fun f(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // If e yields anything other than a List, this branch gives null instead of throwing.
            ToggleMessageType -> (e(buffer) as? List<Any?>)?.let {
                ToggleMessage(
                    enabled = it[0] as Boolean?,
                )
            }

            IsEnabledMessageType -> (e(buffer) as? List<Any?>)?.let {
                IsEnabledMessage(
                    enabled = it[0] as Boolean?,
                )
            }

            else -> super.f(type, buffer)
        }
    }

    override fun k(stream: r_2.a_2, value: Any?) {

        when (value) {
            is ToggleMessage -> {
                // 129 and the Byte -127 share the bit pattern 0x81, which is how this marker lines
                // up with ToggleMessageType when read back.
                stream.write(129)
                val enabled = value.enabled
                k(
                    stream, listOf(
                        enabled,
                    )
                )
            }

            is IsEnabledMessage -> {
                stream.write(130)
                val enabled = value.enabled
                k(
                    stream, listOf(
                        enabled,
                    )
                )
            }

            else -> super.k(stream, value)
        }
    }

    companion object {
        private const val ToggleMessageType: Byte = (-127).toByte()
        private const val IsEnabledMessageType: Byte = (-126).toByte()
    }
}
