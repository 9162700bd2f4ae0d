package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the native messenger's sending of a message's files, images, videos and
 * attachments, which is not available here. Every request handed to it is kept, in order, so a
 * run can show what was sent, and answered as sent.
 */
object MessageSendHost {
    private val sent = CopyOnWriteArrayList<Request>()

    /** Sends the request's media; true when the messenger took it. */
    fun send(request: Request): Boolean {
        sent += request
        Logger.i("MessageSendHost", "send %s in %s: %s", request.messageId, request.chatId, request)
        return true
    }

    /** The requests sent so far, oldest first. */
    fun sent(): List<Request> = sent.toList()

    fun clear() = sent.clear()
}
