/*
 * Marks whether a message's send has started. The flag is shared across threads and can only be
 * switched on.
 */
package us.zoom.proguard

/** One message's run through the send pipeline; begun when its attachments start processing. */
open class SendSession {
    /**
     * The setter is private, so begin is the only way to set the flag. Nothing here clears it
     * again.
     */
    @Volatile
    var isBegun: Boolean = false
        private set

    fun begin() {
        isBegun = true
    }
}

/** A session with its own [SendStrategy], named [strategy] and [sendStrategy]. */
open class ExtendedSendSession(val strategy: SendStrategy) : SendSession() {
    /**
     * Returns the same strategy given to the constructor.
     */
    val sendStrategy: SendStrategy
        get() = strategy
}
