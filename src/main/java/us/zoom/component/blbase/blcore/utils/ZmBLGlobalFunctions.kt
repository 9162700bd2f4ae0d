/*
 * Runs a block on the thread that a business-line thread mode names, passed as the mode's ordinal.
 * The blocked variant starts the block and waits for its value on the caller's thread, while the
 * non-blocked one only starts it. Both run Unspecified inline and send unknown ordinals to
 * Dispatchers.Default.
 */
package us.zoom.component.blbase.blcore.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode
import us.zoom.proguard.Logger

// Runs the block on the requested thread and waits up to 300 ms for its result; returns null on timeout.
fun <T> runInThreadModeBlocked(applyThreadMode: Int, block: () -> T): T? {
    // applyThreadMode is compared with the enum's ordinals, so 0 is Unspecified, 1 Main and 2
    // Worker; for example, 7 falls to the else branch.
    if (applyThreadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        // Unspecified runs inline on the caller's thread with no timeout.
        return block()
    } else {
        // Any mode other than Main, including unknown values, runs on Dispatchers.Default.
        // Main runs at once when called on the main thread, which the wait below would block.
        val dispatcher = when (applyThreadMode) {
            IZmBusinessLineThreadMode.Main.ordinal -> Dispatchers.Main.immediate
            IZmBusinessLineThreadMode.Worker.ordinal -> Dispatchers.Default
            else -> Dispatchers.Default
        }
        // A new parentless scope per call, so no outer job cancels it.
        val scope = CoroutineScope(dispatcher)
        val deferred = scope.async { block() }
        // runBlocking parks the calling thread until the value arrives or the limit passes, so a
        // null return means either a timeout or a block that itself returned null.
        return runBlocking {
            try {
                // The 300 ms limit covers only the wait; the block was already started by async,
                // and cancelling it after the timeout stops only a block that checks for it.
                withTimeout(300) {
                    // await rethrows an exception thrown by the block, so such a failure reaches
                    // the caller instead of becoming null.
                    deferred.await()
                }
            } catch (e: TimeoutCancellationException) {
                Logger.log("runInThreadModeBlocked", "Waiting timeout, maxExecTime=300ms")
                deferred.cancel()
                null
            }
        }
    }
}

/**
 * Starts the block on the requested thread and returns at once; Unspecified instead runs it inline
 * before returning.
 */
fun <T> runInThreadModeNonBlocked(applyThreadMode: Int, block: () -> T) {
    if (applyThreadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        block()
    } else {
        val dispatcher = when (applyThreadMode) {
            // Plain Dispatchers.Main always posts, so even a caller already on the main thread
            // sees the block run after this function has returned.
            IZmBusinessLineThreadMode.Main.ordinal -> Dispatchers.Main
            IZmBusinessLineThreadMode.Worker.ordinal -> Dispatchers.Default
            else -> Dispatchers.Default
        }
        val scope = CoroutineScope(dispatcher)
        // The caller gets no result or exception from the block.
        scope.launch {
            block()
        }
    }
}
