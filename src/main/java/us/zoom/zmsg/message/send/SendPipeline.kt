/*
 * Runs a request through a chain of step factories. Each Chain holds its position, the shared
 * session and the result carried so far. proceed builds the next step around the given request and
 * hands it the next Chain, and past the last step the listener is told that the run finished.
 */
package us.zoom.zmsg.message.send

import us.zoom.proguard.Interceptor
import us.zoom.proguard.ProcessResult
import us.zoom.proguard.Request
import us.zoom.proguard.RequestEmitter
import us.zoom.proguard.SendSession

/**
 * The send pipeline of a message: its steps run in order, each made for the run around its own
 * [RequestEmitter] holding the request the step before passed on (the first step gets the
 * message's request). The steps' reports, failures and the end of the run go to the [Listener].
 * Steps are entered through [Interceptor.intercept], which reaches steps written with `proceed`.
 */
class SendPipeline(
    private val steps: List<(RequestEmitter) -> Interceptor>,
    private val listener: Listener = object : Listener {},
) {

    interface Listener {
        /** A step reported [result]. */
        fun onResult(result: ProcessResult) {}

        /** A step failed the run with [code]. */
        fun onError(code: Int, error: Throwable) {}

        /** The request passed the last step; [result] is what the steps left for it, or null. */
        fun onFinished(request: Request, result: ProcessResult?) {}
    }

    /**
     * Runs [request] through the steps in [session] and returns the first step's result; a step
     * that goes on later (status 2) finishes the run from the main thread.
     */
    fun start(request: Request, session: SendSession = SendSession()): ProcessResult =
        Chain(0, session, null).proceed(request)

    private inner class Chain(
        private val index: Int,
        private val session: SendSession,
        override var result: ProcessResult?,
    ) : Interceptor.Chain {

        override fun session(): SendSession = session

        override fun proceed(request: Request): ProcessResult {
            // When index passes the last step, e.g. index 2 with two steps or index 0 with none,
            // the run ends: the listener hears onFinished, and the carried result is returned, or,
            // if no step set one, a done result built from the request's ids.
            if (index >= steps.size) {
                listener.onFinished(request, result)
                return result ?: ProcessResult(
                    messageId = request.messageId,
                    status = ProcessResult.STATUS_DONE,
                    chatId = request.chatId,
                    requestId = request.requestId,
                    requestTag = request.requestTag,
                )
            }
            val step = steps[index](RequestEmitter(request))
            // The next Chain copies this chain's result, so a result that a step sets before
            // proceeding is carried to the end.
            return step.intercept(Chain(index + 1, session, result))
        }

        override fun report(result: ProcessResult) = listener.onResult(result)

        override fun onError(code: Int, error: Throwable) = listener.onError(code, error)

        // fail and onError both just forward to the listener.
        override fun fail(code: Int, error: Throwable) = onError(code, error)
    }
}
