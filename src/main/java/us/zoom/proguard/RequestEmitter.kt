/*
 * Holds one step's current request. getRequest and the first emit go through currentRequest and
 * updateRequest, so a subclass that overrides those open methods changes both names at once.
 * createResult sends the current request's media through MessageSendHost and wraps the outcome in
 * a ProcessResult that carries the request's ids.
 */
package us.zoom.proguard

/**
 * The outlet of one step of the send pipeline. It holds the step's request, keeps the request the
 * step processed and sends it, with its files, images, videos and attachments, to the messenger.
 * Each pair of names ([currentRequest]/[getRequest], [updateRequest]/[emit],
 * [createResult]/[emit]) is one operation; a subclass overrides the first name.
 */
open class RequestEmitter(request: Request) {

    /**
     * Volatile, so a request stored on one thread is seen by a read on another.
     */
    @Volatile
    private var request: Request = request

    open fun currentRequest(): Request = request

    fun getRequest(): Request = currentRequest()

    open fun updateRequest(request: Request) {
        this.request = request
    }

    fun emit(request: Request) = updateRequest(request)

    /**
     * Sends the kept request's media to the messenger for [session] and returns the result:
     * [ProcessResult.STATUS_DONE] when sent or when there is no media to send.
     */
    open fun createResult(session: SendSession): ProcessResult {
        val request = currentRequest()
        // A request with no media is counted as sent without calling the messenger. For example, a
        // text-only request gives STATUS_DONE, and a request with one image that the messenger
        // refuses gives STATUS_FAILED.
        val sent = !request.hasMedia() || MessageSendHost.send(request)
        return ProcessResult(
            messageId = request.messageId,
            status = if (sent) ProcessResult.STATUS_DONE else ProcessResult.STATUS_FAILED,
            chatId = request.chatId,
            requestId = request.requestId,
            requestTag = request.requestTag,
        )
    }

    /**
     * Gives the same result as createResult, including a subclass's override.
     */
    fun emit(session: SendSession): ProcessResult = createResult(session)
}
