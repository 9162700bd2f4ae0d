/*
 * A step passes control on through proceedWithRequest, which by default calls chain.proceed.
 * Chain.result lets one step leave a value for the steps after it. The default intercept and
 * proceed each give AliasGuard the other name and a failure, so whichever one a step overrides
 * answers both. Chain handles onError and fail the same way.
 */
package us.zoom.proguard

import java.util.function.Supplier

/**
 * One step of the message send pipeline. A step takes the request its emitter holds, does its
 * part (files, images, videos) and passes a request on through [Chain.proceed].
 *
 * The steps were written against two names for the same entry, [intercept] and [proceed]; a step
 * overrides one of them, and calling either reaches that override. A step that overrides neither
 * fails with IllegalStateException instead of the two names calling each other forever.
 */
interface Interceptor {

    fun intercept(chain: Chain): ProcessResult =
        AliasGuard.call(this, chain, Supplier { proceed(chain) }, Supplier { neither() })

    fun proceed(chain: Chain): ProcessResult =
        AliasGuard.call(this, chain, Supplier { intercept(chain) }, Supplier { neither() })

    /** Goes on with [newRequest]; a step that keeps what it processed overrides this. */
    fun proceedWithRequest(chain: Chain, newRequest: Request): ProcessResult = chain.proceed(newRequest)

    /**
     * The message names the implementing class, so the step that overrides neither can be found
     * from the exception.
     */
    private fun neither(): Nothing =
        throw IllegalStateException("${javaClass.name} implements neither intercept nor proceed")

    /**
     * The rest of the pipeline as a step sees it: the message's session, the results it reports
     * and the next step. [onError] and [fail] are two names for one failure report; implement
     * either.
     */
    interface Chain {
        /** The result the previous step left for the steps after it, or null. */
        var result: ProcessResult?

        fun session(): SendSession

        /** Runs the next step with [request] and returns its result. */
        fun proceed(request: Request): ProcessResult

        /** Tells the pipeline's owner the result of a step. */
        fun report(result: ProcessResult)

        fun onError(code: Int, error: Throwable) {
            AliasGuard.call(this, error, Supplier { fail(code, error) }, Supplier { neither(code, error) })
        }

        fun fail(code: Int, error: Throwable) {
            AliasGuard.call(this, error, Supplier { onError(code, error) }, Supplier { neither(code, error) })
        }

        // The error is attached as the cause, so its stack trace stays with the failure.
        private fun neither(code: Int, error: Throwable): Nothing =
            throw IllegalStateException("${javaClass.name} implements neither onError nor fail ($code)", error)
    }
}
