/*
 * Wraps a no-argument callback; invokeCallback runs it on every call.
 */
package app.pigeon

/** Holds one callback, to be called back later. */
class CallbackHolder(private val callback: () -> Unit) {

    fun invokeCallback() {
        callback()
    }
}
