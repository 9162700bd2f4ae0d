/*
 * Reports what one send-pipeline step produced. It pairs the step's status with the ids that
 * identify the request.
 */
package us.zoom.proguard

/**
 * What a step of the send pipeline made of a message's request. Steps name it by message and chat
 * or by request id and tag; the request id is the message id unless given.
 */
data class ProcessResult(
    val messageId: String? = null,
    val status: Int,
    val chatId: String? = null,
    val requestId: String? = messageId,
    val requestTag: String? = null,
) {
    /**
     * The values are not contiguous, so check status against these constants, not against a
     * numeric range.
     */
    companion object {
        /** Went through: the step's attachments were sent, or it had none. */
        const val STATUS_DONE = 0

        /** The messenger did not take the step's attachments. */
        const val STATUS_FAILED = 1

        /**
         * Not sent by this call: the work was posted or goes on in the background, or the step
         * stopped the request at its checks.
         */
        const val STATUS_PENDING = 2

        /** The activity of the request was finishing or destroyed. */
        const val STATUS_LIFECYCLE_ENDED = 14
    }
}
