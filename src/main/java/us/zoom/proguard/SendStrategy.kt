/*
 * Gives a send strategy two method names, each routing through AliasGuard with itself, the
 * session, a supplier that calls the other name and an empty fallback. DEFAULT overrides neither
 * name.
 */
package us.zoom.proguard

import java.util.function.Supplier

/**
 * What is done with a session on the main thread once its attachments are processed, just before
 * the processed request goes on. [prepare] and [send] are two names for it; implement either.
 * A strategy that implements neither does nothing, as [DEFAULT].
 */
interface SendStrategy {

    fun prepare(session: SendSession) {
        // send is reached only through the supplier handed to AliasGuard, never by a direct call
        // here.
        AliasGuard.call(this, session, Supplier { send(session) }, Supplier { })
    }

    fun send(session: SendSession) {
        // Mirrors prepare with the two names swapped, so overriding either one gives the same
        // behaviour under both names.
        AliasGuard.call(this, session, Supplier { prepare(session) }, Supplier { })
    }

    companion object {
        /** Adds nothing: the request goes out as its step's emitter sends it. */
        @JvmField
        val DEFAULT: SendStrategy = object : SendStrategy {}
    }
}
